/*
 * Binds each points entry from datas, putting typeName into tv_type, time into tv_time and value
 * into tv_intgral, all as plain text. A ViewHolder on each row saves repeated lookups.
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
 * 积分明细
 */
public class IntegralAdapter extends WhawkScrollAdapter {

    /**
     * A row is inflated only when convertView is null; otherwise its holder comes from the tag.
     * All three fields are set on every bind, because a recycled row still holds the previous
     * entry's text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_integral, parent, false);
            holder = new ViewHolder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_intgral = (TextView) convertView.findViewById(R.id.tv_intgral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> temp = datas.get(position);
        holder.tv_type.setText(StringUtil.toString(temp.get("typeName")));
        holder.tv_time.setText(StringUtil.toString(temp.get("time")));
        holder.tv_intgral.setText(StringUtil.toString(temp.get("value")));
        return convertView;
    }

    /**
     * Views of one entry row, found once when the row is inflated.
     */
    static class ViewHolder {
        TextView tv_type;
        TextView tv_time;
        TextView tv_intgral;
    }

}
