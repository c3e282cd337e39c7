/*
 * Modal loading spinner, a ProgressBar in a dialog styled by CustomProgressDialog that touching
 * outside doesn't close, created only through createDialog.
 */
package cn.tallatra.tgb.base.component;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import cn.tallatra.tgb.R;

// 加载中对话框
public class LoadProgress extends Dialog {

	private LoadProgress(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}

	public static LoadProgress createDialog(Context ctx) {
		return new LoadProgress(ctx);
	}
}
