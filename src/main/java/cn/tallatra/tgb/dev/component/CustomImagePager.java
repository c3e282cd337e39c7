/*
 * A ViewPager whose touch interception catches two exception types thrown by the base
 * implementation. It logs them and reports no interception instead of letting the exception
 * escape.
 */
package cn.tallatra.tgb.dev.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomImagePager extends ViewPager {
	private static final String TAG = "CustomImagePager";

	public CustomImagePager(Context context) {
		super(context);
	}

	public CustomImagePager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, e.toString());
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e(TAG, e.toString());
		}
		// Returning false leaves the event to the child views, so the pager does not claim a
		// gesture that raised one of these exceptions.
		return false;
	}

}
