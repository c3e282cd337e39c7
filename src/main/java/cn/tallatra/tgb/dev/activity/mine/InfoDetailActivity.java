/*
 * Loads the current user's profile and fills the name, phone, organisation, grade and school
 * fields from it, letting some users edit and save their name and phone. init sends the user-info
 * request; its callback stores the UserBean and calls initData, which first calls initViews to
 * choose the rows and controls shown for the user's type. Tapping nav_right runs doSave, which
 * checks the inputs, posts them to userApp/update and shows the server's reply as a toast.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.bean.UserBean;
import cn.tallatra.tgb.dev.request.UserRequest;
import cn.tallatra.tgb.util.StringUtil;

@Inject(value = R.layout.a_personal_information, back = true)
public class InfoDetailActivity extends ClickActivity {

	@Inject(click = true, value = R.id.nav_right)
	private LinearLayout nav_right;

	@Inject(R.id.tv_org_name)
	private TextView tv_org_name;

	@Inject(R.id.tv_dname)
	private TextView tv_dname;

	@Inject(R.id.tv_org_phone)
	private TextView tv_org_phone;

	@Inject(R.id.tv_grade)
	private TextView tv_grade;

	@Inject(R.id.tv_school_name)
	private TextView tv_school_name;

	@Inject(R.id.ll_infor_their_name)
	private LinearLayout ll_infor_their_name;

	@Inject(R.id.ll_infor_phone_number)
	private LinearLayout ll_infor_phone_number;

	@Inject(R.id.ll_their_organ)
	private LinearLayout ll_their_organ;

	@Inject(R.id.ll_grade)
	private LinearLayout ll_grade;

	@Inject(R.id.ll_school)
	private LinearLayout ll_school;

	@Inject(R.id.et_name)
	private EditText et_name;

	@Inject(R.id.et_phone)
	private EditText et_phone;

	/**
	 * Null until the user-info callback runs; initData does nothing while it is null.
	 */
	private UserBean mUserBean;

	@Override
	protected void init() {
		UserRequest request = new UserRequest(this, new BaseRequest.CallBack<UserBean>() {

			@Override
			public void onCallBack(UserBean obj) {
				mUserBean = obj;
				initData();
			}
		});
		request.getUserInfo();
	}

	private void initData() {
		if (mUserBean != null) {
			initViews(mUserBean.getType());
			et_name.setText(mUserBean.getRealName());
			// Puts the cursor at the end of the text just set; getRealName and getPhone must not
			// return null here.
			et_name.setSelection(mUserBean.getRealName().length());
			et_phone.setText(mUserBean.getPhone());
			et_phone.setSelection(mUserBean.getPhone().length());
			tv_org_name.setText(mUserBean.getOrg());
			tv_org_phone.setText(mUserBean.getOrgPhone());
			tv_grade.setText(mUserBean.getGrade());
			tv_school_name.setText(mUserBean.getSchool());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_right:
			doSave();
			break;
		default:
			break;
		}
	}

	private void doSave() {
		// Checks run in order: empty name, empty phone, then phone format. The first failing check
		// shows its toast and nothing is sent. Emptiness is judged on the trimmed text, but the
		// untrimmed text is what gets sent.
		final String realName = et_name.getText().toString();
		if (StringUtil.isEmpty(realName.trim())) {
			toast("请输入姓名");
		} else {
			String phone = et_phone.getText().toString();
			if (StringUtil.isEmpty(phone.trim())) {
				toast("请输入手机号");
			} else if (!StringUtil.isPhone(phone)) {
				toast("请输入正确手机号");
			} else {
				SimpleRequest simpleRequest = new SimpleRequest(this, new BaseRequest.CallBack<String>() {

					@Override
					public void onCallBack(String obj) {
						toast(obj);
					}
				});
				// Arguments alternate key and value, which sends the fields realName and phone.
				simpleRequest.request("userApp/update", "realName", realName, "phone", phone);
			}
		}
	}

	private void initViews(int type) {
		// Type 2 hides the organisation, grade and school rows and enables editing and the save
		// button. Type 3 shows those rows, locks both fields, and hides and disables save. Any
		// other type leaves the views as the layout defines them.
		if (type == 2) {
			ll_their_organ.setVisibility(View.GONE);
			ll_grade.setVisibility(View.GONE);
			ll_school.setVisibility(View.GONE);
			et_name.setEnabled(true);
			et_phone.setEnabled(true);
			nav_right.setVisibility(View.VISIBLE);
			nav_right.setEnabled(true);
		} else if (type == 3) {
			ll_their_organ.setVisibility(View.VISIBLE);
			ll_grade.setVisibility(View.VISIBLE);
			ll_school.setVisibility(View.VISIBLE);
			et_name.setEnabled(false);
			et_phone.setEnabled(false);
			nav_right.setVisibility(View.INVISIBLE);
			nav_right.setEnabled(false);
		}
	}

}
