/*
 * Renders meal-order items from ad_do_meal_statistic and groups consecutive items that share the
 * same "id" under one header. The first item of a group shows the time container. Later items of
 * that group hide it and show a top divider line instead. Grouping compares only with the previous
 * item, so same-id items must be adjacent in datas.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

/**
 * 点餐统计
 */
public class StuOrderingStatisticsAdapter extends WhawkScrollAdapter {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_do_meal_statistic, parent, false);
			holder = new ViewHolder();
			holder.time_container = (LinearLayout) convertView.findViewById(R.id.time_container);
			holder.topLine = convertView.findViewById(R.id.topLine);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.cost = (TextView) convertView.findViewById(R.id.cost);
			holder.orderType = (TextView) convertView.findViewById(R.id.orderType);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> temp = datas.get(position);
		// id is compared as a double against the previous item's id, parsed the same way.
		double idTemp = StringUtil.toDouble(temp.get("id"));
		double cost = StringUtil.toDouble(temp.get("cost"));
		double foodPrice = StringUtil.toDouble(temp.get("foodPrice"));
		double foodNum = StringUtil.toDouble(temp.get("foodNum"));
		// orderType is always hidden and userName always shown; both are reset on every bind
		// because rows are recycled.
		holder.orderType.setVisibility(View.GONE);
		holder.userName.setVisibility(View.VISIBLE);
		holder.time_container.setVisibility(View.VISIBLE);
		if (position > 0) {
			// For ids 5, 5, 6: the second row hides the time and shows the line, and the third row
			// starts a new group with the time shown.
			if (idTemp == StringUtil.toDouble(datas.get(position - 1).get("id"))) {
				holder.time_container.setVisibility(View.GONE);
				holder.topLine.setVisibility(View.VISIBLE);
			} else {
				holder.time_container.setVisibility(View.VISIBLE);
				holder.topLine.setVisibility(View.GONE);
			}
		} else {
			// The first row always starts a group, so it never has a top line.
			holder.topLine.setVisibility(View.GONE);
		}
		holder.time.setText(StringUtil.toString(temp.get("time")));
		// cost, price and quantity are cast to int, so 12.5 is shown as "12".
		holder.cost.setText(StringUtil.toString((int) cost));
		holder.userName.setText(StringUtil.toString(temp.get("userName")));
		holder.name.setText(StringUtil.toString(temp.get("foodName")));
		holder.price.setText(StringUtil.toString((int) foodPrice));
		holder.num.setText(StringUtil.toString((int) foodNum));
		return convertView;
	}

	static class ViewHolder {
		LinearLayout time_container;
		View topLine;
		TextView time;
		TextView cost;
		TextView orderType;
		TextView userName;
		TextView name;
		TextView price;
		TextView num;
	}
}
