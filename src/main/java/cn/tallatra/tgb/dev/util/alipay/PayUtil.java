package cn.tallatra.tgb.dev.util.alipay;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：拼订单、RSA签名、调用支付，结果在主线程交给PayStatusListener
 */
public class PayUtil {

	public interface PayStatusListener {
		/**
		 * @param status       true 支付成功（resultStatus为9000）
		 * @param resultStatus 支付结果码
		 * @param statusInfo   结果说明
		 */
		void getStatus(boolean status, String resultStatus, String statusInfo);
	}

	public static PayUtil instance;
	private String partner;
	private String seller;
	private String privateKey;
	private String notifyUrl;
	private PayStatusListener mPayStatusListener;

	/**
	 * Every order carries its own keys, so each call makes a new instance.
	 */
	public static PayUtil getInstance(String partner, String seller, String privateKey, String notifyUrl) {
		instance = new PayUtil();
		instance.partner = partner;
		instance.seller = seller;
		instance.privateKey = privateKey;
		instance.notifyUrl = notifyUrl;
		return instance;
	}

	public void setmPayStatusListener(PayStatusListener l) {
		mPayStatusListener = l;
	}

	/**
	 * Pays off the main thread; the listener is read only when the answer arrives, so it may be
	 * set after this call.
	 */
	public void pay(final Activity activity, String subject, String body, String price, String outTradeNo) {
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller + "\"&out_trade_no=\""
				+ outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		final String payInfo = orderInfo + "&sign=\"" + sign(orderInfo) + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The answer reads resultStatus={9000};memo={...};result={...}
				final String result = new PayTask(activity).pay(payInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String resultStatus = getValue(result, "resultStatus");
						mPayStatusListener.getStatus("9000".equals(resultStatus), resultStatus,
								getValue(result, "memo"));
					}
				});
			}
		}).start();
	}

	/**
	 * SHA1withRSA over the order with the PKCS8 key (Base64), URL-encoded; empty when the key
	 * cannot sign.
	 */
	private String sign(String content) {
		try {
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String getValue(String result, String key) {
		for (String part : result.split(";")) {
			if (part.startsWith(key + "={"))
				return part.substring(key.length() + 2, part.length() - 1);
		}
		return "";
	}
}
