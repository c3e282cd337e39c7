/*
 * Binds each spending row from datas, putting name, time and stateName in as text and price
 * prefixed with ￥. So a price of 30 shows "￥30". A ViewHolder on each row keeps the lookups to its
 * first inflation.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

/**
 * 支出明细
 */
public class PayoutInforAdapter extends WhawkScrollAdapter {

    /**
     * A row is inflated only when convertView is null; otherwise the holder from its tag is
     * reused. All four fields are rewritten on each bind, because a recycled row still shows the
     * previous entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_payout_infor, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> temp = datas.get(position);
        holder.tv_name.setText(StringUtil.toString(temp.get("name")));
        holder.tv_time.setText(StringUtil.toString(temp.get("time")));
        holder.tv_price.setText("￥" + StringUtil.toString(temp.get("price")));
        holder.tv_state.setText(StringUtil.toString(temp.get("stateName")));
        return convertView;
    }

    /**
     * Views of one spending row, found once and kept as its tag.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_price;
        TextView tv_state;
    }

}
