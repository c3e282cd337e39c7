/*
 * Submits an activity application whose fields arrive as a ready-built map; doActivityApply copies
 * every entry into a request parameter under the same key before sending to
 * applyApp/activityApply.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;

import java.util.Map;

public class ActivityApplyRequest extends BaseRequest<Map<String, Object>> {
	public ActivityApplyRequest(Context ctx,
			CallBack<Map<String, Object>> callBack) {
		super(ctx, callBack);
	}

	// 提交活动报名
	public void doActivityApply(Map<String, Object> map) {
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			setParam(entry.getKey(), entry.getValue());
		}
		doRequest("applyApp/activityApply");
	}
}
