/*
 * Small Android helpers. One turns any object into an int through StringUtil.toInt. One opens the
 * dialer with a number filled in but does not place the call. One asks the input method to show
 * the soft keyboard for a field.
 */
package cn.tallatra.tgb.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CommonUtil {

	public static int objectToInteger(Object o) {
		return StringUtil.toInt(o);
	}

	// 打开拨号界面
	public static void directCall(Context ctx, String phone) {
		ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public static void openKeybord(EditText et, Context ctx) {
		InputMethodManager imm = (InputMethodManager) ctx
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
	}
}
