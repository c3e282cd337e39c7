/*
 * Logs a user in with phone and password through UserRequest, copies the returned profile into the
 * shared userInfo object and saves it. It then tags push with the user id and refreshes the static
 * camera list held by MyCameraActivity. The static isTab flag decides how the screen leaves. When
 * it is set, both a successful login and the left nav button return a login_success result through
 * end. Otherwise a successful login opens MainTabActivity on tab "0" and the nav button just
 * finishes. The screen also joins ApplyActivityContainer.willClearAct, so the reset and
 * registration screens can close it.
 */
package cn.tallatra.tgb.dev.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.activity.institution.MyCameraActivity;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.CameraDto;
import cn.tallatra.tgb.dev.bean.UserBean;
import cn.tallatra.tgb.dev.request.CameraRequest;
import cn.tallatra.tgb.dev.request.UserRequest;
import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.util.StringUtil;

import com.baidu.android.pushservice.PushManager;

import java.util.ArrayList;
import java.util.List;

@Inject(value = R.layout.a_login)
public class LoginActivity extends ClickActivity implements TextWatcher , CompoundButton.OnCheckedChangeListener{

	@Inject(value = R.id.nav_left,click = true)
	private View tab_left;
	@Inject(value = R.id.nav_right,click = true)
	private View tv_register;
	
	@Inject(value = R.id.phone)
	private EditText et_phone;
	@Inject(value = R.id.password)
	private EditText et_password;
	
	@Inject(value = R.id.icon_show,click = true)
	private CheckBox icon_show;
	@Inject(value = R.id.icon_close,click = true)
	private ImageView icon_close;
	
	@Inject(value = R.id.submit,click = true)
	private Button submit;
	
	@Inject(value = R.id.tv_forgot,click = true)
	private TextView tv_forgot;
	
	/**
	 * Callers set this before opening the screen; ForgetPwdActivity sets it back to false before
	 * coming here.
	 */
	public static boolean isTab=false;

	protected void init() {
		if(ApplyActivityContainer.willClearAct==null){
			ApplyActivityContainer.willClearAct=new ArrayList<Activity>();
		}
		ApplyActivityContainer.willClearAct.add(this);
		
		// The phone watcher controls whether the clear icon is visible, and the checkbox listener
		// switches password visibility.
		et_phone.addTextChangedListener(this);
		icon_show.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.nav_left:
			// With isTab set, the press reports failure to the caller instead of only finishing.
			if(isTab){
				end(false);
			}else{
				finish();
			}
			break;
		case R.id.nav_right:
			jump2Activity(RegisterActivity.class);
			break;
		case R.id.submit:
			doLogin();
			break;
		case R.id.icon_close:
			// Clearing the text also hides this icon through afterTextChanged.
			et_phone.setText("");
			break;
		case R.id.tv_forgot:
			jump2Activity(ForgetPwdActivity.class);
			break;
		default:
			break;
		}
	}
	
	// 登录
	private void doLogin() {
		final String phone = et_phone.getText().toString();
		// The phone is only checked for being blank here; there is no isPhone format test as on
		// the other screens.
		if (StringUtil.isEmpty(phone.trim())) {
			toast("请输入手机号");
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
		//提交
		UserRequest ur=new UserRequest(mContext, new BaseRequest.CallBack<UserBean>() {
			// Every profile field is copied before save, so anything read from userInfo afterwards
			// reflects this login and not an earlier user.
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
				// 设置推送标识
				List<String> tags = new ArrayList<String>();
				// A single push tag is registered for the app: the user id as text from
				// StringUtil.toString.
				tags.add(StringUtil.toString(userInfo.uid));
				PushManager.setTags(app, tags);
				//查询摄像头
				CameraRequest cr = new CameraRequest(mContext, new BaseRequest.CallBack<CameraDto>() {
					@Override
					public void onCallBack(CameraDto obj) {
						// The list is shared static state. It is created if absent and cleared
						// before refilling, so the result replaces an earlier user's cameras
						// instead of adding to them.
						if(MyCameraActivity.CameraList==null){
							MyCameraActivity.CameraList = new ArrayList<>();
						}
						MyCameraActivity.CameraList.clear();
						MyCameraActivity.CameraList.addAll(obj.getResult());
					}
				});
				cr.queryCameraList();
				
				// Navigation follows right after the camera query is issued and does not depend on
				// that query's result.
				if(isTab){
					end(true);
				}else{
					MainTabActivity.tabId="0";
					jump2Activity(MainTabActivity.class);
					finish();
				}
			}
		});
		ur.login(phone, password);
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon shows only while the phone field holds at least one character.
		if (s.length() > 0) {
			icon_close.setVisibility(View.VISIBLE);
		} else {
			icon_close.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			et_password.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			et_password.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the cursor back at the end after the input type change.
		et_password.setSelection(et_password.getText().toString().length());
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press is handled once and not again on key up. Back
		// always reports login_success=false, whatever isTab is.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			end(false);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Writes login_success into the launching intent and hands it to the base class finish with
	 * code 1000, so the caller can tell success from cancel.
	 */
	private void end(boolean flag){
		Intent intent=getIntent();
		intent.putExtra("login_success", flag);
		finish(1000,intent);
	}
	
	
	
}
