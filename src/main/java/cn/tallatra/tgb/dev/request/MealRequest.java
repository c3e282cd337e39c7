/*
 * Queries the meal list into a MealDto, with no parameters.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.MealDto;

public class MealRequest extends BaseRequest<MealDto> {

	public MealRequest(Context ctx, CallBack<MealDto> callBack) {
		super(ctx, callBack);
	}

	// 查询定餐列表
	public void getMeal() {
		doRequest("mealApp/list");
	}

}
