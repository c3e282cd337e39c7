/*
 * Registers a new account. It validates phone, code, password, the confirmation and real name,
 * posts them to userApp/register, and on success logs in with the same phone and password through
 * UserRequest. The login result is copied into userInfo and saved, and MainTabActivity opens on
 * tab "0". Every activity in ApplyActivityContainer.willClearAct is then finished, which closes
 * this screen and any other screen that joined the list. The verification code is requested
 * separately from userApp/checkCode, and the agreement link opens AgreeActivity.
 */
package cn.tallatra.tgb.dev.activity.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.UserBean;
import cn.tallatra.tgb.dev.component.WHawkTimerBtn;
import cn.tallatra.tgb.dev.request.UserRequest;
import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;

@Inject(value = R.layout.a_register, back = true)
public class RegisterActivity extends ClickActivity {
    @Inject(value = R.id.nav)
    private View nav;
    @Inject(value = R.id.et_phone)
    private EditText et_phone;

    @Inject(value = R.id.sendValide, click = true)
    private WHawkTimerBtn sendValide;

    @Inject(value = R.id.bt_submit, click = true)
    private Button submit;

    @Inject(value = R.id.et_code)
    private EditText et_code;

    @Inject(value = R.id.et_pwd)
    private EditText et_pwd;

    @Inject(value = R.id.et_confirmPwd)
    private EditText et_confirmPwd;
    @Inject(value = R.id.et_name)
    private EditText et_name;

    @Inject(value = R.id.tv_agree, click = true)
    private TextView tv_agree;

    @Override
    protected void init() {
        // Joins the shared list that the success path later finishes, creating the list if no
        // earlier login-flow screen made it.
        if (ApplyActivityContainer.willClearAct == null) {
            ApplyActivityContainer.willClearAct = new ArrayList<Activity>();
        }
        ApplyActivityContainer.willClearAct.add(this);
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
                // The button countdown begins only in the success callback, after the server
                // message is toasted.
                sendValide.startDown();
            }
        });
        request.request("userApp/checkCode", "phone", phone);
    }

    private void doSubmit() {
        final String phone = et_phone.getText().toString();
        // Validation stops at the first failing field, so each press shows at most one toast and
        // nothing is sent until every field passes.
        if (StringUtil.isEmpty(phone.trim())) {
            toast("请输入手机号");
            return;
        } else if (!StringUtil.isPhone(phone)) {
            toast("请输入正确手机号");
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
        String password = et_pwd.getText().toString();
        if (StringUtil.isEmpty(password)) {
            toast("请输入密码");
            return;
        } else if (StringUtil.isNotValidePwd(password)) {
            toast("请输入有效密码");
            return;
        }
        String confirmPwd = et_confirmPwd.getText().toString();
        if (StringUtil.isEmpty(confirmPwd)) {
            toast("请输入确认密码");
            return;
        } else if (!confirmPwd.equals(password)) {
            toast("确认密码与密码不一致");
            return;
        }
        String name = et_name.getText().toString();
        // The name is trimmed only for this check; the untrimmed text is what gets sent as
        // realName.
        if (StringUtil.isEmpty(name.trim())) {
            toast("请输入姓名");
            return;
        }

        // 提交参数
        SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                // The register response text is not used. A successful registration is followed
                // straight away by a login with the credentials just entered.
                UserRequest ur = new UserRequest(mContext, new BaseRequest.CallBack<UserBean>() {
                    @Override
                    public void onCallBack(UserBean obj) {
                        // 封装userInfo
                        userInfo.loginKey = obj.getLoginKey();
                        userInfo.uid = obj.getUid();
                        userInfo.name = obj.getRealName();
                        userInfo.head = obj.getHead();
                        userInfo.phone = obj.getPhone();
                        userInfo.type = obj.getType();
                        userInfo.typeValue = obj.getTypeValue();
                        userInfo.score = obj.getScore();
                        userInfo.remark = obj.getRemark();
                        userInfo.org = obj.getOrg();
                        userInfo.orgPhone = obj.getOrgPhone();
                        userInfo.school = obj.getSchool();
                        userInfo.grade = obj.getGrade();
                        // 保存UserInfo
                        userInfo.save();
                        // Unlike LoginActivity, no push tag is set and no camera query is made
                        // here; the main tab opens on tab "0" directly.
                        MainTabActivity.tabId = "0";
                        jump2Activity(MainTabActivity.class);
                        // The finishing runs after the jump, so every registered screen, this one
                        // included, closes behind the main tab.
                        for (Activity act : ApplyActivityContainer.willClearAct) {
                            act.finish();
                        }
                    }
                });

                ur.login(phone, password);
            }
        });
        // Parameters go as name-value pairs in this order: phone, password, realName, code.
        sr.request("userApp/register", "phone", phone, "password", password, "realName", name, "code", code);

    }

}
