/*
 * Binds meal-statistics rows in which consecutive rows with the same id form one order. Only the
 * first row of an order shows the time and cost header; the rows after it show a top divider
 * instead. Numeric fields are parsed as doubles and truncated to int for display, and the
 * order-type label is shown only for user type 1.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

public class MyOrderingStatisticsAdapter extends WhawkScrollAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_do_meal_statistic, parent, false);
            holder = new ViewHolder();
            holder.time_container = (LinearLayout) convertView.findViewById(R.id.time_container);
            holder.topLine = convertView.findViewById(R.id.topLine);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.cost = (TextView) convertView.findViewById(R.id.cost);
            holder.orderType = (TextView) convertView.findViewById(R.id.orderType);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> temp = datas.get(position);
        double idTemp = StringUtil.toDouble(temp.get("id"));
        double cost = StringUtil.toDouble(temp.get("cost"));
        double foodPrice = StringUtil.toDouble(temp.get("foodPrice"));
        double orderType = StringUtil.toDouble(temp.get("orderType"));
        double foodNum = StringUtil.toDouble(temp.get("foodNum"));

        // Type 1 sees who placed the order; type 2, marked teacher, keeps the label's space but
        // hides it; other types leave the view as it was.
        if (WhawkApplication.userInfo.type == 1) {
            holder.orderType.setVisibility(View.VISIBLE);
        } else if (WhawkApplication.userInfo.type == 2) {//老师
            holder.orderType.setVisibility(View.INVISIBLE);
        }

        // Reset for recycled views; position 0 always shows the header and hides the divider,
        // since it has no row above.
        holder.time_container.setVisibility(View.VISIBLE);
        if (position > 0) {
            // Example: ids 5, 5, 7 give headers on rows 0 and 2 and a divider on row 1.
            if (idTemp == StringUtil.toDouble(datas.get(position - 1).get("id"))) {
                holder.time_container.setVisibility(View.GONE);
                holder.topLine.setVisibility(View.VISIBLE);
            } else {
                holder.time_container.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.GONE);
            }
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        holder.time.setText(StringUtil.toString(temp.get("time")));
        // Truncates, so a cost of 12.9 shows as 12.
        holder.cost.setText(StringUtil.toString((int) cost));
        // orderType 1 reads "ordered by parent" and 2 reads "ordered by teacher on the parent's
        // behalf"; any other value leaves the text from the view's previous row.
        if (orderType == 1) {
            holder.orderType.setText("家长自点");
        } else if (orderType == 2) {
            holder.orderType.setText("老师代点");
        }
        holder.name.setText(StringUtil.toString(temp.get("foodName")));
        holder.price.setText(StringUtil.toString((int) foodPrice));
        holder.num.setText(StringUtil.toString((int) foodNum));

        return convertView;
    }

    static class ViewHolder {
        LinearLayout time_container;
        View topLine;
        TextView time, cost, orderType, name, price, num;
    }
}
