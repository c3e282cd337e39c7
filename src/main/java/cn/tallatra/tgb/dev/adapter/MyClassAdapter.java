/*
 * Binds class rows whose middle columns change with the signed-in user's role, read from
 * WhawkApplication.userInfo.type. For type 2, marked teacher, the row shows the student count in
 * green, and its teacher area opens AttendStudentActivity for that course. For type 3, marked
 * parent, it shows the teacher name and the overTime value, with no click action. Name, classroom,
 * class name and time are bound for every row.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.dev.activity.mine.AttendStudentActivity;
import cn.tallatra.tgb.util.StringUtil;

import java.util.Map;

public class MyClassAdapter extends WhawkScrollAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_class, parent, false);
            holder.tv_class_number = (TextView) convertView.findViewById(R.id.tv_class_number);
            holder.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
            holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.tv_class_room = (TextView) convertView.findViewById(R.id.tv_class_room);
            holder.tv_class_count = (TextView) convertView.findViewById(R.id.tv_class_count);
            holder.tv_class_remaining = (TextView) convertView.findViewById(R.id.tv_class_remaining);
            holder.ll_teacher = (LinearLayout) convertView.findViewById(R.id.ll_teacher);
            holder.iv_teacher = (ImageView) convertView.findViewById(R.id.iv_teacher);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the teacher click listener can read this row's courseId when tapped.
        final Map<String, Object> temp = datas.get(position);

        // Each branch sets the listener per row, so a recycled view never keeps another row's
        // courseId; a type other than 2 or 3 runs neither branch and leaves whatever state the
        // view had.
        if (WhawkApplication.userInfo.type == 2) {//老师
            holder.tv_class_count.setVisibility(View.VISIBLE);
            holder.iv_teacher.setVisibility(View.VISIBLE);

            holder.tv_class_count.setTextColor(ctx.getResources().getColor(R.color.color_83C043));
            holder.tv_class_count.setText(StringUtil.toString(temp.get("students")));
            holder.tv_class_remaining.setVisibility(View.GONE);
            holder.ll_teacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course id goes into a static field on the target activity before the
                    // jump, so this line must run first.
                    AttendStudentActivity.courseId = StringUtil.toInt(temp.get("courseId"));

                    jump2Activity(AttendStudentActivity.class);
                }
            });
        } else if (WhawkApplication.userInfo.type == 3) {//家长
            // Parents get no click action on the teacher area, so any earlier listener is cleared.
            holder.ll_teacher.setOnClickListener(null);
            holder.tv_class_count.setTextColor(ctx.getResources().getColor(R.color.color_212121));
            holder.iv_teacher.setVisibility(View.GONE);

            holder.tv_class_count.setText(StringUtil.toString(temp.get("teacherName")));
            holder.tv_class_remaining.setVisibility(View.VISIBLE);
            holder.tv_class_remaining.setText(StringUtil.toString(temp.get("overTime")));
        }

        holder.tv_class_name.setText(StringUtil.toString(temp.get("name")));
        holder.tv_class_room.setText(StringUtil.toString(temp.get("classroom")));
        holder.tv_class_number.setText(StringUtil.toString(temp.get("classname")));
        // The time is wrapped in parentheses, e.g. 08:00 becomes (08:00).
        holder.tv_class_time.setText("(" + StringUtil.toString(temp.get("time")) + ")");

        return convertView;
    }

    static class ViewHolder {
        TextView tv_class_number, tv_class_time, tv_class_name, tv_class_room, tv_class_count, tv_class_remaining;
        LinearLayout ll_teacher;
        ImageView iv_teacher;
    }
}
