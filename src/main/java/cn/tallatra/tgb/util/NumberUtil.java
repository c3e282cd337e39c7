/*
 * Converts dp and sp to pixels from the display metrics' density and scaledDensity, and reports
 * the screen width in pixels.
 */
package cn.tallatra.tgb.util;

import android.content.Context;

public class NumberUtil {

	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel; 5 dp at density 1.5 gives
		// (int)(7.5 + 0.5) = 8.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context ctx, float sp) {
		return (int) (sp * ctx.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
