/*
 * Binds each dish row of the bill from datas: name as is, price prefixed with ￥ and the count from
 * "sum" prefixed with ×. So price 12 and sum 2 show "￥12" and "×2".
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
 * 结账菜品列表
 */
public class DoMealDetailMealAdapter extends WhawkScrollAdapter {

    /**
     * A row is inflated only when convertView is null; otherwise the holder from its tag is
     * reused. All three fields are rewritten on each bind so a recycled row shows this dish alone.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_jz_meal, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> temp = datas.get(position);
        holder.name.setText(StringUtil.toString(temp.get("name")));
        holder.price.setText("￥" + StringUtil.toString(temp.get("price")));
        holder.num.setText("×" + StringUtil.toString(temp.get("sum")));
        return convertView;
    }

    /**
     * Views of one dish row, found once and kept as its tag.
     */
    static class ViewHolder {
        TextView name;
        TextView price;
        TextView num;
    }

}
