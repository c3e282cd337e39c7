package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK's PayTask (the SDK is not served, and no payment service
 * is reachable). Every payment answers unpaid (resultStatus 4000, a failed payment); only a
 * test's own call to answerPaid(true) makes it answer paid (9000).
 */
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
