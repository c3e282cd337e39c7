/*
 * Binds each course row from datas, putting name into tv_infor_name and money, prefixed with ￥,
 * into tv_infor_pice. A ViewHolder on the row's tag keeps the lookups to the first inflation.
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
 * 机构全部课程
 */
public class ClassListAdapter extends WhawkScrollAdapter {

    /**
     * A row is inflated only when convertView is null; otherwise its holder is reused. Both fields
     * are rewritten on every bind so a recycled row never keeps the previous course's text.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_infor_into, parent, false);
            holder = new ViewHolder();
            holder.tv_infor_name = (TextView) convertView.findViewById(R.id.tv_infor_name);
            holder.tv_infor_pice = (TextView) convertView.findViewById(R.id.tv_infor_pice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> temp = datas.get(position);
        holder.tv_infor_name.setText(StringUtil.toString(temp.get("name")));
        holder.tv_infor_pice.setText("￥" + StringUtil.toString(temp.get("money")));
        return convertView;
    }

    /**
     * Views of one row, found once and kept as the row's tag.
     */
    static class ViewHolder {
        TextView tv_infor_name;
        TextView tv_infor_pice;
    }

}
