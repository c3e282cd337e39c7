/*
 * Fetches the course timetable as CourseTableBean items through doRequestList, with no parameters.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.CourseTableBean;

public class MyMyClassRequest extends BaseRequest<CourseTableBean> {
	public MyMyClassRequest(Context ctx, CallBack<CourseTableBean> callBack) {
		super(ctx, callBack);
	}

	// 获取课程表
	public void doGetMyMyClass() {
		doRequestList("courseApp/courseTable");
	}

}
