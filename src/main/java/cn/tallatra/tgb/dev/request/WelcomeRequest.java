/*
 * Asks for the welcome slogan by passing the userApp/indexSlogan path to the inherited doRequest,
 * with the constructor's callback handed to the base class.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.WelcomeBean;

public class WelcomeRequest extends BaseRequest<WelcomeBean> {
    public WelcomeRequest(Context ctx, CallBack<WelcomeBean> callBack) {
        super(ctx, callBack);
    }

    public void getWelcome() {
        doRequest("userApp/indexSlogan");
    }
}
