/*
 * Shows homework pictures, each with a date header that appears only when its "time" differs from
 * the previous row's. Each picture is sized to the full screen width with height width / 2.33, and
 * tapping it opens ShowImageActivity through that activity's static fields. For userInfo.type 2, a
 * delete icon asks for confirmation and then calls doDel. doDel posts to "homeworkApp/delete" and,
 * in its callback, removes the map from datas and refreshes the list.
 */
package cn.tallatra.tgb.dev.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.activity.main.ShowImageActivity;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.NumberUtil;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Map;

/**
 * 作业
 */
public class StudentsWorkAdapter extends WhawkScrollAdapter {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_student_work, parent, false);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> temp = datas.get(position);
		final double id = StringUtil.toDouble(temp.get("id"));
		String timeTemp = StringUtil.toString(temp.get("time"));
		// Type 3 hides the delete icon and type 2 shows it; for other types its visibility is left
		// as inflated or recycled.
		if (WhawkApplication.userInfo.type == 3) {
			holder.delete.setVisibility(View.GONE);
		} else if (WhawkApplication.userInfo.type == 2) {
			holder.delete.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind, so it always captures this row's current id
			// and map rather than those of an earlier item in the reused view.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("确定删除该档案？").setCancelText("取消")
							.setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									doDel((long) id, temp);
								}
							}).show();
				}
			});
		}
		holder.time.setVisibility(View.VISIBLE);
		// Row 0 always shows its date; each later row hides the date when its time string equals
		// the previous row's.
		if (position > 0) {
			if (timeTemp.equals(StringUtil.toString(datas.get(position - 1).get("time")))) {
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setVisibility(View.VISIBLE);
			}
		}
		holder.time.setText(StringUtil.toString(temp.get("time")));
		// The placeholder is set first so a recycled view never keeps the previous item's picture
		// while loading or when "pic" is empty.
		holder.pic.setImageResource(R.drawable.no_pic);
		RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) holder.pic.getLayoutParams();
		// With a 1080-pixel-wide screen the height is 1080 / 2.33 ≈ 463.5, truncated to 463.
		ivParams.height = (int) (NumberUtil.getScreenWidth(ctx) / 2.33);
		ivParams.width = NumberUtil.getScreenWidth(ctx);
		holder.pic.setLayoutParams(ivParams);
		if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("pic")))) {
			ImageUtil.simpleLoadImage(ctx, StringUtil.toString(temp.get("pic")), holder.pic, ImageUtil.ImageType.ImageTypeSmall);
		}
		// indexOf plus one gives a 1-based position, e.g. the first item passes now = 1.
		final int now = datas.indexOf(temp) + 1;
		holder.pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ShowImageActivity reads these static fields: "pic" is the map key that holds
				// each URL, and datas is the same list this adapter shows.
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				intent.putExtra("now", now);
				ctx.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView time;
		ImageView pic;
		ImageView delete;
	}

	/**
	 * The callback removes the exact map object captured at bind time, then refreshes and shows
	 * the server's returned text as a toast.
	 */
	protected void doDel(long id, final Map<String, Object> temp) {
		SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				datas.remove(temp);
				notifyDataSetChanged();
				Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
			}
		});
		sr.request("homeworkApp/delete", "id", id);
	}
}
