/*
 * Resets a forgotten password in two steps: the user asks for a verification code for a phone
 * number, then submits phone, code and new password to userApp/resetPassword. On init the screen
 * adds itself to the shared ApplyActivityContainer.willClearAct list. A successful reset opens
 * LoginActivity and finishes every activity in that list. A checkbox switches the password field
 * between hidden and plain text.
 */
package cn.tallatra.tgb.dev.activity.login;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.component.WHawkTimerBtn;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;

/**
 * 忘记密码 --- 重置密码
 */
@Inject(value = R.layout.a_forget_pwd, back = true)
public class ForgetPwdActivity extends ClickActivity implements CompoundButton.OnCheckedChangeListener {

    @Inject(value = R.id.et_phone)
    private EditText et_phone;

    @Inject(value = R.id.sendValide, click = true)
    private WHawkTimerBtn sendValide;

    @Inject(value = R.id.bt_submit, click = true)
    private Button submit;

    @Inject(value = R.id.et_code)
    private EditText et_code;

    @Inject(value = R.id.password)
    private EditText et_password;

    @Inject(value = R.id.icon_show, click = true)
    private CheckBox cb_icon_show;

    @Override
    protected void init() {
        // Whichever login-flow screen initializes first creates the shared list, so the null check
        // must come before the add.
        if(ApplyActivityContainer.willClearAct==null){
            ApplyActivityContainer.willClearAct=new ArrayList<Activity>();
        }
        ApplyActivityContainer.willClearAct.add(this);
        cb_icon_show.setOnCheckedChangeListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendValide:
                getValide();
                break;
            case R.id.bt_submit:
                doSubmit();
                break;
            case R.id.tv_agree:
                jump2Activity(AgreeActivity.class);
                break;
            default:
                break;
        }
    }

    private void getValide() {
        // 获取验证码
        final String phone = et_phone.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            toast("请输入手机号");
            return;
        } else if (!StringUtil.isPhone(phone)) {
            toast("请输入正确手机号");
            return;
        }
        SimpleRequest request = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                toast(obj);
                // The button countdown starts only inside the success callback, after the server
                // message is toasted.
                sendValide.startDown();
            }
        });
        request.request("userApp/passwordCheckCode", "phone", phone);
    }

    private void doSubmit() {
        final String phone = et_phone.getText().toString();
        // Checks run in field order and stop at the first failure, so each press shows at most one
        // toast. The phone is trimmed only for the blank test.
        if (StringUtil.isEmpty(phone.trim())) {
            toast("请输入手机号");
            return;
        } else if (!StringUtil.isPhone(phone)) {
            toast("请输入正确的手机号");
            return;
        }
        String code = et_code.getText().toString();
        if (StringUtil.isEmpty(code.trim())) {
            toast("请输入验证码");
            return;
        } else if (code.length() != 6) {
            toast("请输入正确的验证码");
            return;
        }
        String password = et_password.getText().toString();
        if (StringUtil.isEmpty(password)) {
            toast("请输入密码");
            return;
        } else if (StringUtil.isNotValidePwd(password)) {
            toast("请输入有效密码");
            return;
        }
        // 提交参数
        SimpleRequest sr = new SimpleRequest(this, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                toast(obj);
                // LoginActivity reads this static flag. With it false, that screen's back button
                // finishes normally and a login opens MainTabActivity instead of returning a
                // result.
                LoginActivity.isTab=false;
                jump2Activity(LoginActivity.class);
                // The login screen is started first, then each activity in the shared list is
                // finished, so this screen and the earlier ones registered there close.
                for (Activity act : ApplyActivityContainer.willClearAct) {
                    act.finish();
                }
            }
        });
        sr.request("userApp/resetPassword", "phone", phone, "password", password, "code", code);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            et_password.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et_password.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can move the cursor, so it is put back at the end of the current
        // text.
        et_password.setSelection(et_password.getText().toString().length());
    }

}
