/*
 * Fetches the registration agreement text from userApp/registerAgreement as soon as the screen
 * initializes and shows it in a single text view.
 */
package cn.tallatra.tgb.dev.activity.login;

import android.text.TextUtils;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;

/**
 * 支持条款页面
 */
@Inject(value = R.layout.a_agree, back = true)
public class AgreeActivity extends BaseActivity implements BaseRequest.CallBack<String> {
    @Inject(R.id.agree_text)
    private TextView agree_text;

    @Override
    protected void init() {
        doGetAgree();
    }

    private void doGetAgree() {
        // The activity is both the context and the callback, so the response arrives in onCallBack
        // below.
        SimpleRequest sRequest = new SimpleRequest(this, this);
        sRequest.request("userApp/registerAgreement", "", "");
    }

    @Override
    public void onCallBack(String obj) {
        // An empty or null response shows a toast and leaves the text view as it was laid out.
        if (TextUtils.isEmpty(obj)) {
            toast("获取的内容为空");
        } else {
            agree_text.setText(obj);
        }
    }
}
