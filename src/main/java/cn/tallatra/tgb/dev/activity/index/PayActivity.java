/*
 * Shows the amount of a prepared order and starts a payment for it through PayUtil. Callers fill
 * the static bean, payType and related fields before launching. init registers the screen in
 * ApplyActivityContainer.doPayAct, a shared list of screens in the purchase flow. On success,
 * reported by the PayUtil listener or by onActivityResult, every activity in that list is
 * finished; on failure or cancel only this screen closes.
 */
package cn.tallatra.tgb.dev.activity.index;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.PayBean;
import cn.tallatra.tgb.dev.util.alipay.PayUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.LinkedList;
import java.util.Map;

@Inject(value = R.layout.a_pay, back = true)
public class PayActivity extends ClickActivity {
	/**
	 * Only the values 2 and 3 show the price in init; any other value leaves the price label
	 * unset.
	 */
	public static int payType;
	/**
	 * Order to pay; when it is null, init shows no price and submit does nothing.
	 */
	public static PayBean bean;
	public static Map<String, Object> param;
	public static long courseId;
	public static int applyNum;
	@Inject(value = R.id.submit, click = true)
	private Button submit;
	@Inject(value = R.id.pay_price)
	private TextView pay_price;

	@Override
	protected void init() {
		// The list is created lazily and shared across screens; adding this screen lets a
		// successful payment close it together with the screens registered earlier.
		if (ApplyActivityContainer.doPayAct == null) {
			ApplyActivityContainer.doPayAct = new LinkedList<Activity>();
		}
		ApplyActivityContainer.doPayAct.add(this);
		if (payType == 3) {
			if (bean != null) {
				pay_price.setText(bean.getPay());
			}
		} else if (payType == 2 && bean != null) {
			pay_price.setText(bean.getPay());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 支付
			doPay();
			break;
		default:
			break;
		}
	}

	private void doPay() {
		if (bean != null) {
			// getInstance configures the shared PayUtil with the merchant fields, which must
			// happen before instance.pay is called; the order name fills both of the first two
			// text arguments.
			PayUtil.getInstance(bean.getPartner(), bean.getSeller(),
					bean.getPrivateKey(), bean.getAliPayNotifyUrl());
			PayUtil.instance.pay(PayActivity.this, bean.getOrderName(),
					bean.getOrderName(), bean.getPay(), bean.getOrderNo());
			// The listener decides the outcome: true finishes every registered flow screen, and
			// false finishes only this one.
			PayUtil.instance
					.setmPayStatusListener(new PayUtil.PayStatusListener() {

						@Override
						public void getStatus(boolean status,
								String resultStatus, String statusInfo) {
							if (status) { //支付成功
								toast("购买成功");
								for (Activity act : ApplyActivityContainer.doPayAct) {
									act.finish();
								}
							} else { //支付失败
								toast("购买失败");
								PayActivity.this.finish();
							}
						}
					});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 
		 * 支付结果返回 RESULT = "pay_result"; RESULT_SUCCESS = "success";
		 * RESULT_FAIL = "fail"; RESULT_CANCEL = "cancel";
		 */
		if (data != null) {
			// The "pay_result" extra is compared ignoring case against success, fail and cancel;
			// an empty value counts as failure, and an unknown non-empty value closes nothing.
			String str = data.getExtras().getString("pay_result");
			if (StringUtil.isNotEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					toast("购买成功");
					for (Activity act : ApplyActivityContainer.doPayAct) {
						act.finish();
					}
				} else if (str.equalsIgnoreCase("fail")) {
					toast("购买失败");
					this.finish();
				} else if (str.equalsIgnoreCase("cancel")) {
					toast("用户取消了支付");
					this.finish();
				}
			} else {
				toast("支付失败");
				this.finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
