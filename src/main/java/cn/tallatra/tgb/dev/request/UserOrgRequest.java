/*
 * Fetches the organisation the current user belongs to, through doRequestNoLoading, with no
 * parameters.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.UserOrgBean;

public class UserOrgRequest extends BaseRequest<UserOrgBean> {
	public UserOrgRequest(Context ctx, CallBack<UserOrgBean> callBack) {
		super(ctx, callBack);
	}

	// 获取用户所属机构
	public void doGetUserOrg() {
		doRequestNoLoading("orgApp/userOrg");
	}
}
