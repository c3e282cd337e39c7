/*
 * Applies for a course by sending courseId and applyNum, and receives a PayBean as the result.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.PayBean;

public class CourseApplyRequest extends BaseRequest<PayBean> {
	public CourseApplyRequest(Context ctx, CallBack<PayBean> callBack) {
		super(ctx, callBack);
	}

	// 课程报名
	public void courseApplyRequest(long courseId, int applyNum) {
		setParam("courseId", courseId);
		setParam("applyNum", applyNum);
		doRequest("applyApp/courseApply");
	}
}
