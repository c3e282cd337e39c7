/*
 * Lists the students of a course, one per row, putting the "name" key of each map in the inherited
 * datas list into the single TextView of an ad_student layout, which a ViewHolder tag caches.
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
 * 课程下的学生列表
 */
public class StudentAdapter extends WhawkScrollAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_student, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            // The tag is cast to this class's ViewHolder, so every convertView handed back here
            // has to be a row this adapter inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> temp = datas.get(position);
        holder.tv_name.setText(StringUtil.toString(temp.get("name")));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }

}
