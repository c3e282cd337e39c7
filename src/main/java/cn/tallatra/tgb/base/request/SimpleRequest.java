/*
 * Request whose reply is text, with parameters given as alternating keys and values.
 */
package cn.tallatra.tgb.base.request;

import android.content.Context;

/**
 * 返回result文本的请求，参数按 key, value, key, value... 传入
 */
public class SimpleRequest extends BaseRequest<String> {

	public SimpleRequest(Context ctx, BaseRequest.CallBack<String> callBack) {
		super(ctx, callBack);
	}

	public void request(String url, Object... keyValues) {
		setParams(keyValues);
		doRequest(url);
	}

	public void requestNoLoad(String url, Object... keyValues) {
		setParams(keyValues);
		doRequestNoLoading(url);
	}

	// 请求第三方的完整地址（GET），回调result的json
	public void requestCustomer(String url) {
		send(url, false, false, true);
	}

	private void setParams(Object[] keyValues) {
		// Reads pairs while two items remain, so a trailing key without a value is dropped: ("a",
		// 1, "b") sends only a=1. Each key must be a String or the cast throws.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			setParam((String) keyValues[i], keyValues[i + 1]);
		}
	}
}
