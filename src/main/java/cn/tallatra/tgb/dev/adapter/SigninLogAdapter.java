package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.dev.activity.mine.SigninLogActivity;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

public class SigninLogAdapter extends WhawkScrollAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when there is no recycled view; inflate is called with
		// attachToRoot false because the list attaches the returned row itself.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.ad_signin_log, parent, false);
			holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_notsigns_name = (TextView) convertView
					.findViewById(R.id.tv_notsigns_name);
			holder.tv_notsigns = (TextView) convertView
					.findViewById(R.id.tv_notsigns);
			holder.tv_notsigns_unit = (TextView) convertView
					.findViewById(R.id.tv_notsigns_unit);
			holder.tv_classroom = (TextView) convertView
					.findViewById(R.id.tv_classroom);
			holder.tv_signs_name = (TextView) convertView
					.findViewById(R.id.tv_signs_name);
			holder.tv_signs = (TextView) convertView
					.findViewById(R.id.tv_signs);
			holder.tv_signs_unit = (TextView) convertView
					.findViewById(R.id.tv_signs_unit);
			holder.tv_classname = (TextView) convertView
					.findViewById(R.id.tv_classname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_like_number = (TextView) convertView
					.findViewById(R.id.tv_like_number);
			holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
			// Storing the holder lets a recycled convertView skip the findViewById lookups in the
			// else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> temp = datas.get(position);
		// All four flags and counts are parsed as doubles, so the later comparisons test exact
		// values such as 1.0 and 0.0.
		double notsigns = StringUtil.toDouble(temp.get("notsigns"));
		double signs = StringUtil.toDouble(temp.get("signs"));
		double praise = StringUtil.toDouble(temp.get("praise"));
		double sign = StringUtil.toDouble(temp.get("sign"));

		holder.tv_data.setText(StringUtil.toString(temp.get("date")));
		holder.tv_name.setText(StringUtil.toString(temp.get("name")));
		holder.tv_classroom
				.setText(StringUtil.toString(temp.get("classroom")));
		holder.tv_classname.setText(StringUtil.toString(temp.get("classname")));
		// Wraps the time in brackets, e.g. "08:30" becomes "(08:30)".
		holder.tv_time.setText("(" + StringUtil.toString(temp.get("time"))
				+ ")");

		if (WhawkApplication.userInfo.type == 2) {
			// A nonzero stuId selects the single-student layout: one status label instead of the
			// absent and present counts.
			if (SigninLogActivity.stuId != 0) {
				holder.tv_notsigns_name.setVisibility(View.GONE);
				holder.tv_notsigns_unit.setVisibility(View.GONE);
				holder.tv_signs_name.setVisibility(View.GONE);
				holder.tv_signs.setVisibility(View.GONE);
				holder.tv_signs_unit.setVisibility(View.GONE);
				holder.tv_like_number.setVisibility(View.GONE);

				// Only sign values 1 and 0 change the colour; any other value shows "未到" and keeps
				// whatever colour the reused view already had.
				if (sign == 1) {
					holder.tv_notsigns.setTextColor(ctx.getResources()
							.getColor(R.color.color_83C043));
				} else if (sign == 0) {
					holder.tv_notsigns.setTextColor(ctx.getResources()
							.getColor(R.color.color_999999));
				}
				holder.tv_notsigns
						.setText(sign == 1 ? "已到" : "未到");

				// The like count stays hidden; praise only chooses between the filled icon (1) and
				// the plain icon (0).
				holder.tv_like_number.setVisibility(View.GONE);
				if (praise == 1) {
					holder.iv_like.setImageResource(R.drawable.p701_zan_click);
				} else if (praise == 0) {
					holder.iv_like.setImageResource(R.drawable.p701_zan);
				}
			} else {
				// Class summary: absent count in red, present count and like count all shown.
				holder.tv_notsigns.setTextColor(ctx.getResources().getColor(
						R.color.color_FF3737));
				// Views hidden by the other branches are made visible again, because a recycled
				// row may come from one of those branches.
				holder.tv_notsigns.setVisibility(View.VISIBLE);
				holder.tv_notsigns_name.setVisibility(View.VISIBLE);
				holder.tv_notsigns_unit.setVisibility(View.VISIBLE);
				// The int cast drops any fraction, e.g. 12.0 becomes "12".
				holder.tv_notsigns.setText(StringUtil
						.toString((int) notsigns));
				holder.tv_signs_name.setVisibility(View.VISIBLE);
				holder.tv_signs_unit.setVisibility(View.VISIBLE);
				holder.tv_signs.setVisibility(View.VISIBLE);
				holder.tv_signs.setText(StringUtil.toString((int) signs));
				holder.tv_like_number.setVisibility(View.VISIBLE);
				// Here praise is a count, so 0 gives the plain icon and any other value the filled
				// one, e.g. praise 3 shows the filled icon and "3".
				if (praise == 0) {
					holder.iv_like.setImageResource(R.drawable.p701_zan);
				} else {
					holder.iv_like
							.setImageResource(R.drawable.p701_zan_click);
				}
				holder.tv_like_number
						.setText(StringUtil.toString((int) praise));
			}
		} else if (WhawkApplication.userInfo.type == 3) {
			// Type 3 uses the same single-status layout as the type 2 single-student branch.
			holder.tv_notsigns_name.setVisibility(View.GONE);
			holder.tv_notsigns_unit.setVisibility(View.GONE);
			holder.tv_signs_name.setVisibility(View.GONE);
			holder.tv_signs.setVisibility(View.GONE);
			holder.tv_signs_unit.setVisibility(View.GONE);
			holder.tv_like_number.setVisibility(View.GONE);

			if (sign == 1) {
				holder.tv_notsigns.setTextColor(ctx.getResources().getColor(
						R.color.color_83C043));
			} else if (sign == 0) {
				holder.tv_notsigns.setTextColor(ctx.getResources().getColor(
						R.color.color_999999));
			}
			holder.tv_notsigns.setText(sign == 1 ? "已到" : "未到");

			holder.tv_like_number.setVisibility(View.GONE);
			if (praise == 1) {
				holder.iv_like.setImageResource(R.drawable.p701_zan_click);
			} else if (praise == 0) {
				holder.iv_like.setImageResource(R.drawable.p701_zan);
			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so rebinding only sets text, colour and visibility.
	 */
	static class ViewHolder {
		TextView tv_data;
		TextView tv_name;
		TextView tv_notsigns_name;
		TextView tv_notsigns;
		TextView tv_notsigns_unit;
		TextView tv_classroom;
		TextView tv_signs_name;
		TextView tv_signs;
		TextView tv_signs_unit;
		TextView tv_classname;
		TextView tv_time;
		TextView tv_like_number;
		ImageView iv_like;
	}
}
