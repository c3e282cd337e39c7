/*
 * Fetches version information into a VersionBean from systemApp/andInfo through
 * doRequestNoLoading, with no parameters.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.VersionBean;

//获取版本信息
public class VersionRequest extends BaseRequest<VersionBean> {
	public VersionRequest(Context ctx, CallBack<VersionBean> callBack) {
		super(ctx, callBack);
	}

	// 获取版本信息
	public void getVersion() {
		doRequestNoLoading("systemApp/andInfo");
	}
}
