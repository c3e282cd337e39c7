/*
 * Renders a list of meal orders from the inherited datas maps and lets each row cancel its order.
 * getView binds one row, hides the user-name/time header when it repeats the row above, and wires
 * the cancel button to a confirmation dialog. Confirming calls doCancel, which sends the order id
 * and, on reply, shows the returned text and calls init on the activity passed to the constructor.
 */
package cn.tallatra.tgb.dev.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.activity.meal.EverydayOrderActivity;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Map;

public class EverydayOrderAdapter extends WhawkScrollAdapter {

    /**
     * Activity given at construction; doCancel calls its init after each cancel reply.
     */
    private EverydayOrderActivity act;

    public EverydayOrderAdapter(EverydayOrderActivity mAct) {
        this.act = mAct;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Views are inflated and cached in a ViewHolder only for a new row; recycled rows
            // reuse the holder stored as the view's tag.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_everyday_order, parent, false);
            holder = new ViewHolder();
            holder.userName_container = (LinearLayout) convertView.findViewById(R.id.userName_container);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.userName = (TextView) convertView.findViewById(R.id.userName);
            holder.cancel = (TextView) convertView.findViewById(R.id.cancel);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> temp = datas.get(position);
        // Kept final so the click listener can read it; it is parsed as a double and cast to long
        // only when cancelling, so 42.0 becomes 42.
        final double id = StringUtil.toDouble(temp.get("id"));
        String userNameTemp = StringUtil.toString(temp.get("userName"));
        String timeTemp = StringUtil.toString(temp.get("time"));

        // Reset first because a recycled view may still carry GONE from an earlier row; position 0
        // never enters the check below, so it always shows the header.
        holder.userName_container.setVisibility(View.VISIBLE);
        if (position > 0) {
            // Rows that share both userName and time with the row just above form one group, so
            // only the first row of the group shows the header.
            if (userNameTemp.equals(StringUtil.toString(datas.get(position - 1).get("userName"))) && timeTemp.equals(StringUtil.toString(datas.get(position - 1).get("time"))))
                holder.userName_container.setVisibility(View.GONE);
            else
                holder.userName_container.setVisibility(View.VISIBLE);
        }

        holder.time.setText(StringUtil.toString(temp.get("time")));
        holder.userName.setText(StringUtil.toString(temp.get("userName")));
        holder.name.setText(StringUtil.toString(temp.get("name")));
        // Price and count pass through toInt before display, so the text carries no decimal part.
        holder.price.setText(StringUtil.toString(StringUtil.toInt(temp.get("price"))));
        holder.num.setText(StringUtil.toString(StringUtil.toInt(temp.get("num"))));

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog stands between the tap and the request; only its confirm
                // button triggers the cancel.
                SweetAlertDialog sDialog = new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE);
                sDialog.setTitleText("温馨提示")
                        .setContentText("确定取消订餐？")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                doCancel((long) id);
                            }
                        }).show();
            }
        });

        return convertView;
    }

    private void doCancel(long id) {
        SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                // The callback's string is shown as is, then the activity's init is called.
                Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
                act.init();
            }
        });
        // Sends the order id under the key "id" to the mealApp/cancel endpoint.
        sr.request("mealApp/cancel", "id", id);
    }

    static class ViewHolder {
        LinearLayout userName_container;
        TextView time;
        TextView userName;
        TextView cancel;
        TextView name;
        TextView price;
        TextView num;
    }

}
