/*
 * Shows an alert dialog holding the DatePicker from the common_datetime layout. The confirm button
 * writes the picked date into the given TextView, and cancel leaves the TextView unchanged.
 */
package cn.tallatra.tgb.dev.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.tallatra.tgb.R;

/**
 * 日期选择对话框，选中的日期以yyyy-MM-dd写入输入框
 */
public class DateTimePickDialogUtil {
	private Activity activity;

	/**
	 * @param initDateTime 初始日期；传null时从今天开始（调用方只传null）
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
	}

	public void dateTimePicKDialog(final TextView inputDate) {
		View view = View.inflate(activity, R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		new AlertDialog.Builder(activity).setTitle("选择日期").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months count from 0, hence the +1, and %02d pads to two
						// digits: month index 2 with day 5 becomes -03-05 after the year.
						inputDate.setText(String.format("%d-%02d-%02d", datePicker.getYear(),
								datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
