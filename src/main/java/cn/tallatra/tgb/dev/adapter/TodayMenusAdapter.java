/*
 * Shows menu dishes with a full-width picture whose height is screen width / 1.78, a name and a
 * food type. Tapping a picture opens ShowImageActivity through its static fields, starting at the
 * tapped item. For userInfo.type 2, a delete icon asks for confirmation and then calls doDel.
 * doDel posts to "specialtyApp/delete" and, in its callback, drops the map from datas and
 * refreshes.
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
 * 食谱
 */
public class TodayMenusAdapter extends WhawkScrollAdapter {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.ad_today_menus, parent, false);
			holder = new ViewHolder();
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.delete = (ImageView) convertView.findViewById(R.id.delete);
			holder.tv_name = (TextView) convertView.findViewById(R.id.name);
			holder.tv_foodType = (TextView) convertView.findViewById(R.id.foodType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> temp = datas.get(position);
		final double id = StringUtil.toDouble(temp.get("id"));
		// Only types 3 and 2 set the delete icon's visibility; for other types it keeps the
		// inflated or recycled state.
		if (WhawkApplication.userInfo.type == 3) {
			holder.delete.setVisibility(View.GONE);
		} else if (WhawkApplication.userInfo.type == 2) {
			holder.delete.setVisibility(View.VISIBLE);
			// The listener is rebound each time so it captures this row's id and map.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SweetAlertDialog(ctx, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("确定删除该菜品？").setCancelText("取消")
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
		RelativeLayout.LayoutParams ivParams = (RelativeLayout.LayoutParams) holder.iv_pic.getLayoutParams();
		// With a 1080-pixel-wide screen the height is 1080 / 1.78 ≈ 606.7, truncated to 606.
		ivParams.height = (int) (NumberUtil.getScreenWidth(ctx) / 1.78);
		ivParams.width = NumberUtil.getScreenWidth(ctx);
		holder.iv_pic.setLayoutParams(ivParams);
		// The placeholder resets a recycled view; it stays when "pic" is empty.
		holder.iv_pic.setImageResource(R.drawable.no_pic);
		if (StringUtil.isNotEmpty(StringUtil.toString(temp.get("pic")))) {
			ImageUtil.simpleLoadImage(ctx, StringUtil.toString(temp.get("pic")), holder.iv_pic, ImageUtil.ImageType.ImageTypeSmall);
		}
		// Passed as a 1-based index, e.g. the third dish gives now = 3.
		final int now = datas.indexOf(temp) + 1;
		holder.iv_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "pic" tells ShowImageActivity which map key holds each URL, and datas is the
				// list this adapter shows.
				ShowImageActivity.picUrl = "pic";
				ShowImageActivity.datas = datas;
				Intent intent = new Intent(app, ShowImageActivity.class);
				intent.putExtra("now", now);
				ctx.startActivity(intent);
			}
		});
		holder.tv_name.setText(StringUtil.toString(temp.get("name")));
		holder.tv_foodType.setText(StringUtil.toString(temp.get("foodType")));
		return convertView;
	}

	/**
	 * 删除
	 * 
	 * @param id
	 * @param temp
	 */
	private void doDel(long id, final Map<String, Object> temp) {
		// On success the captured map is removed, the list is redrawn, and the returned text is
		// toasted.
		SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				datas.remove(temp);
				notifyDataSetChanged();

				Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
			}
		});
		sr.request("specialtyApp/delete", "id", id);
	}

	/**
	 * Caches the row's picture, delete icon and two labels so rebinding skips view lookups.
	 */
	static class ViewHolder {
		ImageView iv_pic;
		ImageView delete;
		TextView tv_name;
		TextView tv_foodType;
	}
}
