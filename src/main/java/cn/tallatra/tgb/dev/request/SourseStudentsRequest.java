/*
 * Fetches the students of one course record, sent as recordId, into a SourseStudentsBean.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.SourseStudentsBean;

// 课程学生请求
public class SourseStudentsRequest extends BaseRequest<SourseStudentsBean> {
	public SourseStudentsRequest(Context ctx,
			CallBack<SourseStudentsBean> callBack) {
		super(ctx, callBack);
	}

	// 获取课程学生
	public void doSourseStudents(long recordId) {
		setParam("recordId", recordId);
		doRequest("courseApp/students");
	}
}
