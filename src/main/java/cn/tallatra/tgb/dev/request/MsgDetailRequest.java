/*
 * Fetches the detail of one pushed message, by its id, into a MsgDetailBean.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.MsgDetailBean;

//推送详情
public class MsgDetailRequest extends BaseRequest<MsgDetailBean> {
	public MsgDetailRequest(Context ctx, CallBack<MsgDetailBean> callBack) {
		super(ctx, callBack);
	}

	// 推送详情
	public void getDetail(long id) {
		setParam("id", id);
		doRequest("msgApp/detail");
	}
}
