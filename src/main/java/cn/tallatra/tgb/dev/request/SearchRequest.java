/*
 * Searches organisations by keyword and returns OrgDto items through doRequestNoLoadList.
 * Longitude and latitude from MapUtil.nowLatLng are sent only when a position is held; otherwise
 * only the keyword goes out.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.OrgDto;
import cn.tallatra.tgb.dev.util.MapUtil;

public class SearchRequest extends BaseRequest<OrgDto> {

	public SearchRequest(Context ctx, CallBack<OrgDto> callBack) {
		super(ctx, callBack);
	}

	// 根据关键字获取机构列表
	public void doSearch(String keyWord) {
		if (MapUtil.nowLatLng != null) {
			setParam("longitude", MapUtil.nowLatLng.longitude);
			setParam("latitude", MapUtil.nowLatLng.latitude);
		}
		setParam("keyWord", keyWord);
		doRequestNoLoadList("orgApp/list");
	}
}
