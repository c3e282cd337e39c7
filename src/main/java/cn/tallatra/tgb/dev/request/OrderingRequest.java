/*
 * Submits a meal order: ids, orderType, foodString and type are all set as parameters before
 * posting to mealApp/submit.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.OrderingBean;

public class OrderingRequest extends BaseRequest<OrderingBean> {

	public OrderingRequest(Context ctx, CallBack<OrderingBean> callBack) {
		super(ctx, callBack);
	}

	// 定餐
	public void requestOrdering(String ids, int orderType,String foodString,int type) {
		setParam("ids", ids);
		setParam("orderType", orderType);
		setParam("foodString", foodString);
		setParam("type", type);
		doRequest("mealApp/submit");
	}

}
