/*
 * Changes the user's password. The three fields are read and checked in order, then the old and
 * new passwords are sent to userApp/updatePassword through requestNoLoad. On success the server
 * message is toasted and the screen finishes. Any failed check shows one toast and sends nothing.
 */
package cn.tallatra.tgb.dev.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.util.StringUtil;

@Inject(value = R.layout.a_change_password, back = true)
public class UpdatePwdActivity extends ClickActivity {

    @Inject(value = R.id.et_old_password)
    private EditText et_old_password;
    @Inject(value = R.id.et_new_password)
    private EditText et_new_password;
    @Inject(value = R.id.et_confirm_password)
    private EditText et_confirm_password;

    @Inject(value = R.id.btn_ok, click = true)
    private Button btn_ok;

    /**
     * No setup is needed; the fields and the click on btn_ok are wired through the Inject
     * annotations.
     */
    @Override
    protected void init() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                doUpdataPassWord();
                break;
            default:
                break;
        }
    }

    /**
     * 修改密码
     */
    private void doUpdataPassWord() {
        // 读取控件值
        String old_password = et_old_password.getText().toString();
        String new_password = et_new_password.getText().toString();
        String confirm_password = et_confirm_password.getText().toString();
        // 验证输入值
        if (StringUtil.isEmpty(old_password.trim())) {
            toast("请输入旧密码");
            return;
        } else if (StringUtil.isNotValidePwd(old_password)) {
            toast("请输入有效旧密码");
            return;
        }
        if (StringUtil.isEmpty(new_password.trim())) {
            toast("请输入新密码");
            return;
        } else if (StringUtil.isNotValidePwd(new_password)) {
            toast("请输入有效新密码");
            return;
        }
        if (StringUtil.isEmpty(confirm_password.trim())) {
            toast("请输入确认密码");
            return;
        } else if (StringUtil.isNotValidePwd(confirm_password)) {
            toast("请输入有效确认密码");
            return;
        } else if (!confirm_password.equals(new_password)) {
            toast("确认密码与密码不一致");
            return;
        }

        SimpleRequest simpleRequest = new SimpleRequest(this, new BaseRequest.CallBack<String>() {

            @Override
            public void onCallBack(String obj) {
                toast(obj);
                finish();
            }
        });
        // The confirmation is only checked on the device and is not sent; this screen calls
        // requestNoLoad where the others call request.
        simpleRequest.requestNoLoad("userApp/updatePassword", "oldPassword", old_password, "newPassword", new_password);
    }

}
