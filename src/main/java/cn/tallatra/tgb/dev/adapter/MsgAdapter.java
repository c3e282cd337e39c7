/*
 * Binds each message row from datas: title, createTime and content as text, plus a dot shown when
 * isRead is 0. Read messages use INVISIBLE rather than GONE, so the dot keeps its space and rows
 * stay aligned.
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
 * 我的消息
 */
public class MsgAdapter extends WhawkScrollAdapter {

    /**
     * A row is inflated only when convertView is null; otherwise its holder comes from the tag.
     * The dot and all three texts are set again on every bind, because a recycled row keeps the
     * previous message's state, including a visible dot.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_msg, parent, false);
            holder = new ViewHolder();
            holder.point_new = convertView.findViewById(R.id.point_new);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> temp = datas.get(position);
        // The dot marks an unread message.
        holder.point_new.setVisibility(StringUtil.toInt(temp.get("isRead")) == 0 ? View.VISIBLE : View.INVISIBLE);
        holder.title.setText(StringUtil.toString(temp.get("title")));
        holder.time.setText(StringUtil.toString(temp.get("createTime")));
        holder.tv_content.setText(StringUtil.toString(temp.get("content")));
        return convertView;
    }

    /**
     * Views of one message row, with point_new as a plain View since only its visibility changes.
     */
    static class ViewHolder {
        View point_new;
        TextView title;
        TextView time;
        TextView tv_content;
    }

}
