/*
 * Returns the display's width in pixels from the context's display metrics.
 */
package cn.tallatra.tgb.util;

import android.content.Context;

public class ScreenUtils {

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
