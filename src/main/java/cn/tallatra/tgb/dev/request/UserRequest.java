/*
 * Handles the user endpoints: login sends phone and password through doRequest, and getUserInfo
 * fetches through doRequestNoLoading with no parameters; both results are typed as UserBean.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.UserBean;

public class UserRequest extends BaseRequest<UserBean> {
	public UserRequest(Context ctx, CallBack<UserBean> callBack) {
		super(ctx, callBack);
	}

	// 登陆
	public void login(String phone, String password) {
		setParam("phone", phone);
		setParam("password", password);
		doRequest("userApp/login");
	}

	// 获取人员信息
	public void getUserInfo() {
		doRequestNoLoading("userApp/userInfo");
	}
}
