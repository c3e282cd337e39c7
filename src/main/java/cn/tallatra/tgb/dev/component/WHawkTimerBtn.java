/*
 * startDown saves the current text and disables the button. A Runnable then posts itself again
 * every second, showing the remaining seconds.
 */
package cn.tallatra.tgb.dev.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startDown后倒计时60秒，期间不可点击，结束后恢复原文字。
 */
public class WHawkTimerBtn extends Button {
	private int seconds;
	private CharSequence label;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (seconds > 0) {
				setText(seconds + "秒后重新获取");
				seconds--;
				postDelayed(this, 1000);
			} else {
				setText(label);
				setEnabled(true);
			}
		}
	};

	public WHawkTimerBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startDown() {
		label = getText();
		seconds = 60;
		setEnabled(false);
		// The direct run shows 60 at once. The text reaches 1 after 59 seconds, and the saved text
		// and enabled state come back one second later.
		tick.run();
	}
}
