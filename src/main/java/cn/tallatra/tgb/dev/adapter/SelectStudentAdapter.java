/*
 * Binds student checkbox rows for a selection screen whose chosen students live in static maps on
 * SelectStudentActivity, keyed by int id with the name as value. SelectStudentActivity.requestCode
 * picks the map: 1004 uses selectStuMap and 1005 uses selectNoMealStuMap. Checking or unchecking a
 * row, on the box or by tapping anywhere on the row, adds or removes the entry and redraws the
 * list.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.dev.activity.main.SelectStudentActivity;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

public class SelectStudentAdapter extends WhawkScrollAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_select_student, parent, false);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Map<String, Object> temp = datas.get(position);
        // The id is parsed as a double and cast to int wherever it is used as a map key, e.g. 12.0
        // becomes key 12.
        final double id = StringUtil.toDouble(temp.get("id"));
        holder.cb.setText(StringUtil.toString(temp.get("name")));

        // The button drawable mirrors map membership, with a non-empty stored name meaning
        // selected; any other requestCode leaves the drawable as it was.
        if (SelectStudentActivity.requestCode == 1004) {
            if (StringUtil.isNotEmpty(SelectStudentActivity.selectStuMap.get((int) id)))
                holder.cb.setButtonDrawable(R.drawable.p32_choice_y);
            else
                holder.cb.setButtonDrawable(R.drawable.p32_choice);
        } else if (SelectStudentActivity.requestCode == 1005) {
            if (StringUtil.isNotEmpty(SelectStudentActivity.selectNoMealStuMap.get((int) id)))
                holder.cb.setButtonDrawable(R.drawable.p32_choice_y);
            else
                holder.cb.setButtonDrawable(R.drawable.p32_choice);
        }

        // A recycled checkbox takes this row's state first, with the last row's listener taken off.
        holder.cb.setOnCheckedChangeListener(null);
        // Unlike the drawable branches, this test sends every code other than 1004 to
        // selectNoMealStuMap.
        holder.cb.setChecked(StringUtil.isNotEmpty((SelectStudentActivity.requestCode == 1004
                ? SelectStudentActivity.selectStuMap : SelectStudentActivity.selectNoMealStuMap).get((int) id)));
        holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (SelectStudentActivity.requestCode == 1004)
                        SelectStudentActivity.selectStuMap.put((int) id, StringUtil.toString(temp.get("name")));
                    else if (SelectStudentActivity.requestCode == 1005)
                        SelectStudentActivity.selectNoMealStuMap.put((int) id, StringUtil.toString(temp.get("name")));
                } else {
                    if (SelectStudentActivity.requestCode == 1004)
                        SelectStudentActivity.selectStuMap.remove((int) id);
                    else if (SelectStudentActivity.requestCode == 1005)
                        SelectStudentActivity.selectNoMealStuMap.remove((int) id);
                }

                // Redrawing rebinds every row, so the drawables follow the updated maps.
                notifyDataSetChanged();
            }
        });

        // A final copy so the row click listener can reach this row's checkbox.
        final ViewHolder clickHolder = holder;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling through setChecked fires the change listener above, so a tap on the row
                // updates the map the same way as a tap on the box.
                if (clickHolder.cb.isChecked())
                    clickHolder.cb.setChecked(false);
                else
                    clickHolder.cb.setChecked(true);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        CheckBox cb;
    }

}
