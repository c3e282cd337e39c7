/*
 * String checks and lenient conversions. Null and empty are treated alike, numbers are parsed from
 * any object's string form with failures becoming 0, and append joins its parts with null shown as
 * empty.
 */
package cn.tallatra.tgb.util;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	// 11位手机号
	public static boolean isPhone(String s) {
		// matches must cover the whole string, so spaces or a +86 prefix fail.
		return s != null && s.matches("1\\d{10}");
	}

	// 密码须为6到16位
	public static boolean isNotValidePwd(String pwd) {
		return pwd == null || pwd.length() < 6 || pwd.length() > 16;
	}

	// null返回""
	public static String toString(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	// 不是数字时返回0，"12.0"返回12
	public static int toInt(Object o) {
		// The cast truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3. Values outside
		// the int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
		return (int) toDouble(o);
	}

	public static double toDouble(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			// Null becomes "", which fails to parse and so returns 0. trim lets " 5 " parse as 5.
			return Double.parseDouble(toString(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String append(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object o : parts) {
			sb.append(toString(o));
		}
		return sb.toString();
	}
}
