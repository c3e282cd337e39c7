/*
 * Queries today's meal orders into a TodayMealBean; the caller picks the endpoint path, and type
 * is sent with it.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.TodayMealBean;

public class TodayMealRequest extends BaseRequest<TodayMealBean> {

	public TodayMealRequest(Context ctx, CallBack<TodayMealBean> callBack) {
		super(ctx, callBack);
	}

	// 查询今日订餐
	public void getTodayMeal(String url, int type) {
		setParam("type", type);
		doRequest(url);
	}

}
