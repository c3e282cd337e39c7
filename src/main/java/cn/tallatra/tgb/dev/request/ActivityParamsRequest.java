/*
 * Requests the parameters of one activity, identified by the activityId parameter, with the
 * response typed as ActivityParamsBean.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.ActivityParamsBean;

public class ActivityParamsRequest extends BaseRequest<ActivityParamsBean> {
	public ActivityParamsRequest(Context ctx,
			CallBack<ActivityParamsBean> callBack) {
		super(ctx, callBack);
	}

	// 获取活动参数
	public void doActivityParams(long activityId) {
		setParam("activityId", activityId);
		doRequest("activityApp/activityParams");
	}
}
