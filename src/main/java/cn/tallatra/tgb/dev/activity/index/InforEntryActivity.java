/*
 * Collects a participant's details for signing up to an activity and submits them, moving to
 * payment when the activity costs money. init adds this screen to ApplyActivityContainer.doPayAct
 * and requests the activity's parameters by the static activityId. initViews then uses the
 * conditions map to decide which tagged rows are shown and required, and the pay type to show the
 * price. doSubmit checks the required fields in a fixed order, stops at the first empty one with
 * its hint as a toast, and sends the values keyed by row tag. Pay type 3 with a positive amount
 * fills PayActivity's static bean from the reply and opens it; otherwise the reply's info is shown
 * and the screen closes.
 */
package cn.tallatra.tgb.dev.activity.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.ActivityParamsBean;
import cn.tallatra.tgb.dev.bean.PayBean;
import cn.tallatra.tgb.dev.request.ActivityApplyRequest;
import cn.tallatra.tgb.dev.request.ActivityParamsRequest;
import cn.tallatra.tgb.dev.util.DateTimePickDialogUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 信息录入页面
 */
@Inject(value = R.layout.a_infor_entry, back = true)
public class InforEntryActivity extends ClickActivity {

	/**
	 * Set by the launching screen before start; used for the parameter request and sent with the
	 * submission.
	 */
	public static long activityId;

	@Inject(value = R.id.et_name)
	private EditText et_name;

	@Inject(value = R.id.et_sex, click = true)
	private EditText et_sex;

	@Inject(value = R.id.et_date, click = true)
	private EditText et_date;

	@Inject(value = R.id.et_height)
	private EditText et_height;

	@Inject(value = R.id.et_address)
	private EditText et_address;

	@Inject(value = R.id.et_school)
	private EditText et_school;

	@Inject(value = R.id.et_grade)
	private EditText et_grade;

	@Inject(value = R.id.et_guardian)
	private EditText et_guardian;

	@Inject(value = R.id.et_guardian_phone)
	private EditText et_guardian_phone;

	@Inject(value = R.id.et_special)
	private EditText et_special;

	@Inject(value = R.id.submit, click = true)
	private Button submit;

	@Inject(value = R.id.ll_infor)
	private LinearLayout ll_infor;

	@Inject(value = R.id.pay_price)
	private TextView pay_price;

	@Inject(value = R.id.tv_guardian_header)
	private TextView tv_guardian_header;

	@Inject(value = R.id.tv_pay)
	private TextView tv_pay;

	/**
	 * Null until the parameter request answers; doSubmit does nothing before then.
	 */
	private ActivityParamsBean mActivityParamsBean;

	/**
	 * Tags of rows whose condition value is 1; a field is checked and sent only when its row's tag
	 * is listed here.
	 */
	private List<String> tags = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 提交
			doSubmit();
			break;
		case R.id.et_sex:
			// 性别
			getSex(et_sex);
			break;
		case R.id.et_date:
			// 日期
			setDatetime(et_date);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取时间
	 * 
	 * @param tv
	 */
	private void setDatetime(final TextView tv) {
		DateTimePickDialogUtil startDialog = new DateTimePickDialogUtil(this,
				null);
		// The picker writes the chosen date into tv, and doSubmit sends that text unchanged.
		startDialog.dateTimePicKDialog(tv);

	}

	/**
	 * True when the field's parent RelativeLayout has a tag found in tags, e.g. tags
	 * ["name","sex"] and a row tagged "sex" gives true. The cast requires each EditText to sit
	 * directly in a RelativeLayout.
	 */
	private boolean check(EditText eText) {
		for (int i = 0; i < tags.size(); i++) {
			RelativeLayout view = (RelativeLayout) eText.getParent();

			if (tags.get(i).equals(view.getTag())) {
				return true;
			}
		}
		return false;
	}

	private void doSubmit() {
		if (mActivityParamsBean == null) {
			// 活动参数未返回
			return;
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("activityId", activityId);
		// Each required field follows the same pattern: empty text shows its hint and stops the
		// whole submit, otherwise the text is stored under the row's tag, the same key used in the
		// conditions map.
		if (check(et_name)) {
			if (!StringUtil.isNotEmpty(et_name.getText().toString())) {
				toast(et_name.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_name.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_name.getText()
					.toString());
		}

		if (check(et_sex)) {
			if (!StringUtil.isNotEmpty(et_sex.getText().toString())) {
				toast(et_sex.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_sex.getParent();
			// Sex is sent as a code: 男 becomes 1, 女 becomes 2, anything else 0.
			if(et_sex.getText().toString().equals("男")){
				param.put(StringUtil.toString(tLayout.getTag()), 1);
			}else if(et_sex.getText().toString().equals("女")){
				param.put(StringUtil.toString(tLayout.getTag()), 2);
			}else{
				param.put(StringUtil.toString(tLayout.getTag()), 0);
			}
				
		}

		if (check(et_date)) {
			if (!StringUtil.isNotEmpty(et_date.getText().toString())) {
				toast(et_date.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_date.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_date.getText()
					.toString());
		}

		if (check(et_height)) {
			if (!StringUtil.isNotEmpty(et_height.getText().toString())) {
				toast(et_height.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_height.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_height
					.getText().toString());
		}

		if (check(et_address)) {
			if (!StringUtil.isNotEmpty(et_address.getText().toString())) {
				toast(et_address.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_address.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_address
					.getText().toString());
		}

		if (check(et_school)) {
			if (!StringUtil.isNotEmpty(et_school.getText().toString())) {
				toast(et_school.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_school.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_school
					.getText().toString());
		}

		if (check(et_grade)) {
			if (!StringUtil.isNotEmpty(et_grade.getText().toString())) {
				toast(et_grade.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_grade.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_grade.getText()
					.toString());
		}

		if (check(et_guardian)) {
			if (!StringUtil.isNotEmpty(et_guardian.getText().toString())) {
				toast(et_guardian.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_guardian.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_guardian
					.getText().toString());
		}

		if (check(et_guardian_phone)) {
			if (!StringUtil.isNotEmpty(et_guardian_phone.getText().toString())) {
				toast(et_guardian_phone.getHint().toString());
				return;
			}

			// The phone must also pass StringUtil.isPhone, which is checked only after the empty
			// check.
			if (!StringUtil
					.isPhone(et_guardian_phone.getText().toString())) {
				toast("请输入正确手机号");
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_guardian_phone
					.getParent();
			param.put(StringUtil.toString(tLayout.getTag()),
					et_guardian_phone.getText().toString());
		}

		if (check(et_special)) {
			if (!StringUtil.isNotEmpty(et_special.getText().toString())) {
				toast(et_special.getHint().toString());
				return;
			}
			RelativeLayout tLayout = (RelativeLayout) et_special.getParent();
			param.put(StringUtil.toString(tLayout.getTag()), et_special
					.getText().toString());
		}

		// Only money payment (type 3) with an amount above zero goes to PayActivity; types 1 and
		// 2, and a zero amount, take the direct branch.
		if (mActivityParamsBean.getPayType() == 3
				&& mActivityParamsBean.getPayNum() > 0) {
			ActivityApplyRequest aRequest = new ActivityApplyRequest(this,
					new BaseRequest.CallBack<Map<String, Object>>() {
						@Override
						public void onCallBack(Map<String, Object> obj) {
							// The bean is shared static state; an existing one is reused and its
							// fields overwritten.
							if (PayActivity.bean == null) {
								PayActivity.bean = new PayBean();
							}
							PayActivity.bean.setOrderId((int) StringUtil.toDouble(
									obj.get("orderId")));
							PayActivity.bean.setAliPayNotifyUrl(StringUtil
									.toString(obj.get("aliPayNotifyUrl")));
							PayActivity.bean.setOrderNo(StringUtil
									.toString(obj.get("orderNo")));
							PayActivity.bean.setOrderName(StringUtil
									.toString(obj.get("orderName")));
							PayActivity.bean.setPay(StringUtil.toString(obj
									.get("pay")));
							PayActivity.bean.setPartner(StringUtil
									.toString(obj.get("partner")));
							PayActivity.bean.setSeller(StringUtil.toString(obj
									.get("seller")));
							PayActivity.bean.setPrivateKey(StringUtil
									.toString(obj.get("privateKey")));
							// On this branch the pay type passed on is always 3.
							PayActivity.payType = (int) mActivityParamsBean
									.getPayType();
							jump2Activity(PayActivity.class);
						}
					});
			aRequest.doActivityApply(param);
		} else {
			ActivityApplyRequest aRequest = new ActivityApplyRequest(this,
					new BaseRequest.CallBack<Map<String, Object>>() {
						@Override
						public void onCallBack(Map<String, Object> obj) {
							// Sign-ups that need no money payment end here: the server's info text
							// is shown and this screen closes.
							toast(StringUtil.toString(obj.get("info")));
							finish();
						}
					});
			aRequest.doActivityApply(param);
		}
	}

	@Override
	protected void init() {
		if (ApplyActivityContainer.doPayAct == null) {
			// The shared list is created on first use, and each form that opens adds itself to it.
			ApplyActivityContainer.doPayAct = new LinkedList<>();
		}
		ApplyActivityContainer.doPayAct.add(this);
		ActivityParamsRequest aRequest = new ActivityParamsRequest(this,
				new BaseRequest.CallBack<ActivityParamsBean>() {
					@Override
					public void onCallBack(ActivityParamsBean obj) {
						mActivityParamsBean = obj;
						initViews();
					}
				});
		aRequest.doActivityParams(activityId);
	}

	private void initViews() {
		// Each condition key names a row tag. A value of 1 marks the field as required and shows
		// its row, and any other value hides the row; e.g. {"grade":0,"name":1} hides the grade
		// row and shows the name row.
		for (Map.Entry<String, Object> entry : mActivityParamsBean
				.getConditions().entrySet()) {
			String key = StringUtil.toString(entry.getKey());
			if (StringUtil.toInt(entry.getValue()) == 1) {
				tags.add(key);
			}
			RelativeLayout tagView = (RelativeLayout) ll_infor
					.findViewWithTag(key);
			if (tagView != null && key.equals(tagView.getTag())) {
				tagView.setVisibility(StringUtil.toInt(entry.getValue()) == 1 ? View.VISIBLE
						: View.GONE);
				// If a parent or parentPhone row exists, the guardian header is shown, whatever
				// that key's value is.
				if (entry.getKey().equals("parent")
						|| entry.getKey().equals("parentPhone")) {
					tv_guardian_header.setVisibility(View.VISIBLE);
				}
			}
		}

		RelativeLayout layout = (RelativeLayout) pay_price.getParent();
		// Type 1 hides the price row, type 2 shows the amount in points (积分), and type 3 with a
		// nonzero amount shows it in yuan (元); any other case leaves the row as the layout set it.
		if (mActivityParamsBean.getPayType() == 1) {
			layout.setVisibility(View.GONE);
		} else if (mActivityParamsBean.getPayType() == 2) {
			layout.setVisibility(View.VISIBLE);
			pay_price.setText(mActivityParamsBean.getPayNum() + "积分");
		} else if (mActivityParamsBean.getPayType() == 3
				&& mActivityParamsBean.getPayNum() != 0) {
			layout.setVisibility(View.VISIBLE);
			pay_price.setText(mActivityParamsBean.getPayNum() + "元");
		}

	}

	/**
	 * The dialog preselects the first option, and picking one writes 男 or 女 into the view for
	 * doSubmit to turn into a code; cancelling leaves the text unchanged.
	 */
	public void getSex(final TextView tView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择性别");
		final String[] sex = { "男", "女" };
		builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						tView.setText(sex[which]);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
