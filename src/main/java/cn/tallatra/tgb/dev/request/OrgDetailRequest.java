/*
 * Fetches one organisation's detail into an OrgDetailBean, sending orgId.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.OrgDetailBean;

// 机构详情请求
public class OrgDetailRequest extends BaseRequest<OrgDetailBean> {
	public OrgDetailRequest(Context ctx, CallBack<OrgDetailBean> callBack) {
		super(ctx, callBack);
	}

	// 机构详情
	public void doOrgDetail(int orgId) {
		setParam("orgId", orgId);
		doRequest("orgApp/detail");
	}
}
