/*
 * Fetches the list of specialty food types as IdNameDto items through doRequestList, with no
 * parameters.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.IdNameDto;

public class FoodTypeListRequest extends BaseRequest<IdNameDto> {

	public FoodTypeListRequest(Context ctx, CallBack<IdNameDto> callBack) {
		super(ctx, callBack);
	}

	// 获取特产类型
	public void getFoodTypeList() {
		doRequestList("specialtyApp/foodTypeList");
	}

}
