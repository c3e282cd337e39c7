/*
 * Paged list request without a loading dialog. The "url" entry of the map becomes the address and
 * every other entry becomes a parameter, and the whole reply parses into WhawkScrollBean.
 */
package cn.tallatra.tgb.base.request;

import android.content.Context;

import cn.tallatra.tgb.base.bean.WhawkScrollBean;

import java.util.Map;

// 分页列表请求，地址在参数的"url"中
public class WhawkScrollRequest extends BaseRequest<WhawkScrollBean> {

	public WhawkScrollRequest(Context ctx,
			BaseRequest.CallBack<WhawkScrollBean> callBack) {
		super(ctx, callBack);
	}

	public void requestNoLoad(Map<String, Object> param) {
		String url = null;
		for (Map.Entry<String, Object> e : param.entrySet()) {
			if ("url".equals(e.getKey())) {
				url = String.valueOf(e.getValue());
			} else {
				setParam(e.getKey(), e.getValue());
			}
		}
		doRequestNoLoadList(url);
	}
}
