// Stand-in for the Alipay payment SDK's PayTask (billing): every payment answers unpaid (resultStatus
// 4000); only a test's own call to answerPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paid;

	public PayTask(Activity activity) {
	}

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
