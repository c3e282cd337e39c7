/*
 * Lists the students chosen for a meal order, each with a delete button that asks for confirmation
 * first. The constructor copies the given maps into the adapter's own list. doDel removes a map
 * from that list and from DoMealDetailActivity.stuDatas. It also takes one per-student share off
 * the static total, updates the sum label and refreshes the activity's static stuAdapter.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.dev.activity.meal.DoMealDetailActivity;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe:点餐详情学生选择器
 */
public class DoMealDetailStuAdapter extends WhawkScrollAdapter {
    // ------------外部方法-begin
    public DoMealDetailStuAdapter(List<Map<String, Object>> sDatas) {
        // The field has no initializer, so a new list is always made here; it holds the same map
        // objects as sDatas, in a separate list.
        if (stuDatas == null) {
            stuDatas = new ArrayList<>();
        }
        stuDatas.clear();
        stuDatas.addAll(sDatas);
    }

    /**
     * 适配器适配UI
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_do_meal_detail_stu, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.del = (TextView) convertView.findViewById(R.id.del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Indexes this adapter's own copy, which getCount also measures.
        final Map<String, Object> temp = stuDatas.get(position);
        holder.name.setText(StringUtil.toString(temp.get("name")));
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("温馨提示")
                        .setContentText("确定移除该学生？")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // Removal runs only from the confirm button; cancel just closes
                                // the dialog.
                                sDialog.dismiss();
                                doDel(temp);
                            }
                        })
                        .show();
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        return stuDatas.size();
    }

    // ------------外部方法-end

    // ------------内部方法-begin
    private List<Map<String, Object>> stuDatas;

    static class ViewHolder {
        TextView name;
        TextView del;
    }

    /**
     * 删除学生
     *
     * @param map
     */
    private void doDel(Map<String, Object> map) {
        // The share is taken before removal with integer division: a total of 30 with 3 students
        // gives 10 and leaves 20; a total of 31 also removes 10 and leaves 21.
        int temp = DoMealDetailActivity.total / stuDatas.size();
        stuDatas.remove(map);
        // The same map object is in both lists, so this removes the matching entry from the
        // activity's list as well.
        DoMealDetailActivity.stuDatas.remove(map);
        DoMealDetailActivity.total -= temp;
        DoMealDetailActivity.tv_sum.setText(StringUtil.toString(DoMealDetailActivity.total));
        DoMealDetailActivity.stuAdapter.notifyDataSetChanged();
    }
    // ------------内部方法-end
}
