/*
 * Shows one student's meal-ordering statistics for a month, with lunch and dinner tabs sharing one
 * list view. init builds two adapters once, then changeMunePosition styles the chosen tab and
 * calls initLunch or initDinner. Each of those puts its adapter on the list and requests data for
 * the current type, stuId and monthString. The callback fills the cost labels and then either
 * loads rows into the adapter or swaps the list for a no-data image. The type field is shared
 * state: each callback reads it and drops replies for a tab that is no longer selected.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.adapter.StuOrderingStatisticsAdapter;
import cn.tallatra.tgb.dev.bean.DoMealStatisticBean;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.dev.request.DoMealStatisticRequest;
import cn.tallatra.tgb.dev.util.ScreenUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @describe:学生点餐统计
 */
@Inject(value = R.layout.a_ordering_statistics, back = true)
public class StuOrderingStatisticsActivity extends ClickActivity {

	// ----------成员变量-begin
	@Inject(R.id.title)
	private TextView tv_title;
	@Inject(R.id.list_view)
	public SwipeMenuListView listView;
	@Inject(click = true, value = R.id.nav_right)
	private LinearLayout ll_nav_right;
	@Inject(R.id.lunchCost)
	private TextView tv_lunchCost;
	@Inject(R.id.dinnerCost)
	private TextView tv_dinnerCost;
	@Inject(R.id.totalCost)
	private TextView tv_totalCost;
	@Inject(click = true, value = R.id.dinner_container)
	private LinearLayout ll_dinner_container;
	@Inject(click = true, value = R.id.lunch_container)
	private LinearLayout ll_lunch_container;
	@Inject(R.id.lunch)
	private TextView tv_lunch;
	@Inject(R.id.dinner)
	private TextView tv_dinner;
	/**
	 * Tab selector passed to the request: 1 is lunch, 2 is dinner; starts on lunch.
	 */
	private int type = 1;
	private StuOrderingStatisticsAdapter lunchAdapter, dinnerAdapter;
	/**
	 * Guards the one-time adapter setup in init; it becomes true after the first call.
	 */
	private boolean isFirst;
	private List<Map<String, Object>> datas;
	/**
	 * Static fields keep their values across instances; stuId and monthString are read only when a
	 * request is built, so they must hold the wanted student and month before a tab is selected.
	 */
	public static SwipeMenuScrollContainer dinnerScroll, lunchScroll;
	public static int stuId;
	public static String monthString;
	/**
	 * Holds the no-data image while it is inserted beside the list; null means no image is in
	 * place.
	 */
	private ImageView imageView;
	/**
	 * When true, an empty lunch reply skips showNodata, so the list stays visible with the cleared
	 * data.
	 */
	private boolean dontShowNoDataPicLunch;
	private boolean dontShowNoDataPicDinner;
	// ----------成员变量-end

	// ----------外部方法-begin
	@Override
	public void init() {
		// 设置头参数
		tv_title.setText("学生订餐统计");
		// Later calls skip this block and only reapply the saved tab, which sends a fresh request
		// without rebuilding adapters.
		if (!isFirst) {
			lunchAdapter = new StuOrderingStatisticsAdapter();
			dinnerAdapter = new StuOrderingStatisticsAdapter();
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			lunchAdapter.setCtx(this);
			lunchAdapter.setApp(WhawkApplication.application);
			dinnerAdapter.setCtx(this);
			dinnerAdapter.setApp(WhawkApplication.application);

			// Both adapters point at this one list, so a clear or addAll in either callback
			// changes what the other adapter shows.
			datas = new ArrayList<Map<String, Object>>();

			lunchAdapter.datas = datas;
			dinnerAdapter.datas = datas;
			isFirst = true;
		}
		// Reselecting the saved tab restyles the buttons and also sends the request.
		changeMunePosition(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_right:
			ScreenUtil.showScreen(this, mContext, screenHeight, false);
			break;
		case R.id.lunch_container:
			changeMunePosition(1);
			break;
		case R.id.dinner_container:
			changeMunePosition(2);
			break;
		}
	}

	// ---------外部方法-end

	// ---------内部方法-begin
	/**
	 * 根据当前页面Position 改变对应UI
	 *
	 * @param tab
	 */
	private void changeMunePosition(int tab) {
		// Type is updated before the request starts, so a reply still pending for the other tab
		// fails its type check and is ignored.
		type = tab;
		if (tab == 1) {
			ll_lunch_container.setBackgroundResource(R.drawable.ordering_statistics_btn_checked);
			ll_dinner_container.setBackgroundResource(R.drawable.ordering_statistics_btn);
			tv_lunch.setTextColor(getResources().getColor(R.color.color_83C043));
			tv_lunchCost.setTextColor(getResources().getColor(R.color.color_83C043));
			tv_dinner.setTextColor(getResources().getColor(R.color.color_727272));
			tv_dinnerCost.setTextColor(getResources().getColor(R.color.color_727272));
			initLunch();
		} else {
			ll_lunch_container.setBackgroundResource(R.drawable.ordering_statistics_btn);
			ll_dinner_container.setBackgroundResource(R.drawable.ordering_statistics_btn_checked);
			tv_lunch.setTextColor(getResources().getColor(R.color.color_727272));
			tv_lunchCost.setTextColor(getResources().getColor(R.color.color_727272));
			tv_dinner.setTextColor(getResources().getColor(R.color.color_83C043));
			tv_dinnerCost.setTextColor(getResources().getColor(R.color.color_83C043));
			initDinner();

		}
	}

	private void initLunch() {
		// The adapter is swapped before the request, so the list shows this tab's adapter while
		// the reply is pending.
		listView.setAdapter(lunchAdapter);
		DoMealStatisticRequest r = new DoMealStatisticRequest(mContext, new BaseRequest.CallBack<DoMealStatisticBean>() {

			@Override
			public void onCallBack(DoMealStatisticBean obj) {
				// A late reply for a tab that is no longer selected is dropped.
				if (type != 1) {
					return;
				}
				lunchAdapter.datas.clear();
				// Both meal costs and the total come from every reply, so the header stays the
				// same whichever tab fetched it.
				tv_lunchCost.setText("( ￥" + obj.getLunchCost() + " )");
				tv_dinnerCost.setText("( ￥" + obj.getDinnerCost() + " )");
				tv_totalCost.setText(StringUtil.toString(obj.getTotalCost()));
				if (obj.getList().size() == 0) {
					if (!dontShowNoDataPicLunch) {
						showNodata();
					}
				} else {
					listView.setVisibility(View.VISIBLE);
					if (imageView != null) {
						// The cast holds here because showNodata only stores an attached image
						// when the parent is a LinearLayout.
						LinearLayout parent = (LinearLayout) listView.getParent();
						parent.removeView(imageView);
						imageView = null;
					}

					if (obj.getList().size() > 0) {
						// Rows are appended to the just-cleared shared list, then the adapter
						// redraws.
						lunchAdapter.datas.addAll(obj.getList());
						lunchAdapter.notifyDataSetChanged();
					}

				}

			}
		});
		// Type is 1 at this point because changeMunePosition set it just before calling initLunch.
		r.getStuDoMeal(type, stuId, monthString);

	}

	private void initDinner() {
		listView.setAdapter(dinnerAdapter);
		DoMealStatisticRequest r = new DoMealStatisticRequest(mContext, new BaseRequest.CallBack<DoMealStatisticBean>() {

			@Override
			public void onCallBack(DoMealStatisticBean obj) {
				// Same stale-reply check as the lunch callback, for the dinner tab.
				if (type != 2) {
					return;
				}
				dinnerAdapter.datas.clear();
				tv_lunchCost.setText("( ￥" + obj.getLunchCost() + " )");
				tv_dinnerCost.setText("( ￥" + obj.getDinnerCost() + " )");
				tv_totalCost.setText(StringUtil.toString(obj.getTotalCost()));
				if (obj.getList().size() == 0) {
					if (!dontShowNoDataPicDinner) {
						showNodata();
					}
				} else {
					listView.setVisibility(View.VISIBLE);
					if (imageView != null) {
						LinearLayout parent = (LinearLayout) listView.getParent();
						parent.removeView(imageView);
						imageView = null;
					}
					if (obj.getList().size() > 0) {
						// Fills the shared list with dinner rows; the lunch adapter would show the
						// same rows if put back without a new reply.
						dinnerAdapter.datas.addAll(obj.getList());
						dinnerAdapter.notifyDataSetChanged();
					}
				}

			}
		});
		r.getStuDoMeal(type, stuId, monthString);
	}

	private void showNodata() {
		// The list is hidden even when the image already exists, so a repeated empty reply still
		// leaves only the image showing.
		listView.setVisibility(View.GONE);
		// 无数据图片已显示时不再重复添加
		if (imageView != null) {
			return;
		}
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = listView.getParent();
		// Only a LinearLayout parent gets the image; it is sized to fill the parent and added
		// after the existing children.
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// getDimension returns pixels as a float, which the cast truncates.
			params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.nav_height);
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else if (parent instanceof RelativeLayout) {
		}
	}

	// ---------内部方法-end

}
