/*
 * Binds one institution search result per row: each row's map supplies a logo URL, a name, an
 * address and a distance text, which fill an ad_search layout. Views are looked up once per
 * inflated row and kept in a ViewHolder stored as the row's tag, so a recycled row skips
 * findViewById when it is bound again.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

/**
 * 机构搜索结果
 */
public class SearchAdapter extends WhawkScrollAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_search, parent, false);
            holder = new ViewHolder();
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_adddr = (TextView) convertView.findViewById(R.id.tv_adddr);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // ctx and datas come from WhawkScrollAdapter, and position indexes datas directly, so
        // datas needs an entry for every position the ListView requests.
        Map<String, Object> temp = datas.get(position);
        ImageUtil.simpleLoadImage(ctx, StringUtil.toString(temp.get("logo")), holder.iv_logo, ImageUtil.ImageType.ImageTypeSmall);
        holder.tv_name.setText(StringUtil.toString(temp.get("name")));
        holder.tv_adddr.setText(StringUtil.toString(temp.get("address")));
        // The server sends a distance only when the position is known.
        String distance = StringUtil.toString(temp.get("distance"));
        holder.tv_distance.setText(distance);
        // Visibility is set in both branches because rows are recycled: a row that earlier hid an
        // empty distance has to show it again for a result that has one.
        holder.tv_distance.setVisibility(StringUtil.isEmpty(distance) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_logo;
        TextView tv_name;
        TextView tv_adddr;
        TextView tv_distance;
    }

}
