/*
 * Fetches one course's detail into a CourseAppDetailBean, sending the course id as courseId.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.CourseAppDetailBean;

public class CourseAppDetailRequest extends BaseRequest<CourseAppDetailBean> {
	public CourseAppDetailRequest(Context ctx,
			CallBack<CourseAppDetailBean> callBack) {
		super(ctx, callBack);
	}

	// 获取课程详情
	public void getCourseAppDetail(int courseId) {
		setParam("courseId", courseId);
		doRequest("courseApp/detail");
	}
}
