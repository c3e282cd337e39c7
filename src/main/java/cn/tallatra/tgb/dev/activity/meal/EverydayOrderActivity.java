/*
 * Shows one day's meal orders in a single list that switches between a lunch tab and a dinner tab.
 * On every resume, init does one-time adapter setup and then calls changeMunePosition, which
 * restyles the tabs, binds that tab's adapter and sends a TodayMealRequest. The request's callback
 * refills the list, the ordering prompt and the no-meal header, or swaps the list for a no-data
 * image. The field type holds the selected tab, and the callbacks read it to drop replies meant
 * for the other tab. The field stat holds the state from the last reply and decides whether the
 * top-right button opens DoMealActivity.
 */
package cn.tallatra.tgb.dev.activity.meal;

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
import cn.tallatra.tgb.dev.activity.main.SelectStudentActivity;
import cn.tallatra.tgb.dev.adapter.EverydayOrderAdapter;
import cn.tallatra.tgb.dev.bean.TodayMealBean;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.dev.request.TodayMealRequest;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_everyday_order, back = true)
public class EverydayOrderActivity extends ClickActivity {

	/**
	 * Declared static, so the reference is held on the class rather than on the instance; the one
	 * list view serves both tabs, which swap adapters on it.
	 */
	@Inject(R.id.list_view)
	public static SwipeMenuListView listView;
	public static SwipeMenuScrollContainer lunchScroll;
	public static SwipeMenuScrollContainer dinnerScroll;
	/**
	 * 发布某个时段订单
	 */
	@Inject(value = R.id.nav_right, click = true)
	private View nav_right;
	/**
	 * 中餐
	 */
	@Inject(value = R.id.lunch, click = true)
	private TextView tv_lunch;
	/**
	 * 晚餐
	 */
	@Inject(value = R.id.dinner, click = true)
	private TextView tv_dinner;
	/**
	 * 界面提示
	 */
	@Inject(R.id.ordering)
	private TextView tv_ordering;
	/**
	 * 当前未订餐
	 */
	@Inject(value = R.id.ll_no_meal, click = true)
	private LinearLayout ll_no_meal;
	/**
	 * 需要订餐的人的数量
	 */
	@Inject(R.id.no_meal_num)
	private TextView tv_no_meal_num;

	/**
	 * 当前订餐阶段
	 */
	private int type = 1;
	/**
	 * 数据
	 */
	private List<Map<String, Object>> datas;
	/**
	 * Both adapters are given the same datas list in init, so whichever callback clears and fills
	 * it sets the rows for both.
	 */
	private EverydayOrderAdapter lunchAdapter;
	private EverydayOrderAdapter dinnerAdapter;
	/**
	 * 是否是第一次加载
	 */
	private boolean isFirst;
	/**
	 * 无数据时的图片
	 */
	private ImageView imageView;
	/**
	 * 中餐是否不显示无数据图片
	 */
	private boolean dontShowNoDataPicLunch;
	/**
	 * 晚餐是否不显示无数据图片
	 */
	private boolean dontShowNoDataPicDinner;
	/**
	 * 特色菜
	 */
	@Inject(value = R.id.tv_upshow_special, click = true)
	private TextView tv_upshow_special;

	/**
	 * Ordering state from the last TodayMealBean reply; onClick opens DoMealActivity only when it
	 * is 1 or 3, the same values for which tv_ordering is shown.
	 */
	private int stat;

	@Override
	public void init() {
		// Shows the no-meal header for userInfo.type 2 and hides it for type 3, while other values
		// leave it as laid out; the reply callback then sets it again from the no-meal count.
		if (userInfo.type == 2) {
			ll_no_meal.setVisibility(View.VISIBLE);
		} else if (userInfo.type == 3) {
			ll_no_meal.setVisibility(View.GONE);
		}

		// isFirst starts false and is set true here, so the adapters and the shared list are built
		// only on the first call, and later calls from onResume only reload the tab.
		if (!isFirst) {
			lunchAdapter = new EverydayOrderAdapter(this);
			dinnerAdapter = new EverydayOrderAdapter(this);
			// Pull-to-load and pull-to-refresh are switched off, so new data arrives only through
			// init on resume and through the tab clicks.
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			lunchAdapter.setCtx(this);
			lunchAdapter.setApp(WhawkApplication.application);
			dinnerAdapter.setCtx(this);
			dinnerAdapter.setApp(WhawkApplication.application);
			datas = new ArrayList<Map<String, Object>>();
			lunchAdapter.datas = datas;
			dinnerAdapter.datas = datas;
			isFirst = true;
		}
		// Reloads the tab kept in type, so coming back from another screen keeps the tab that was
		// showing; this is lunch (1) until the user picks dinner.
		changeMunePosition(type);
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_right:
			// DoMealDetailActivity is set up through static fields before the stat check, so these
			// values change even when the jump is skipped.
			DoMealDetailActivity.isStu = false;
			DoMealDetailActivity.type = type;
			if (stat == 1 || stat == 3) {
				jump2Activity(DoMealActivity.class);
			}
			break;
		case R.id.lunch:
			changeMunePosition(1);
			break;
		case R.id.dinner:
			changeMunePosition(2);
			break;
		case R.id.ll_no_meal:
			// Hands the current tab and request code 1005 to SelectStudentActivity through its
			// static fields before opening it.
			SelectStudentActivity.type = type;
			SelectStudentActivity.requestCode = 1005;
			jump2Activity(SelectStudentActivity.class);
			break;
		case R.id.tv_upshow_special:
			jump2Activity(TodayMenusActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 菜单栏位置改变
	 * 
	 * @param tab
	 */
	private void changeMunePosition(int tab) {
		// type is set before the request goes out, so the callback's tab check compares against
		// the newly chosen tab.
		type = tab;
		if (tab == 1) {
			tv_lunch.setBackgroundResource(R.drawable.ordering_statistics_btn_checked);
			tv_lunch.setTextColor(getResources().getColor(R.color.color_83C043));
			tv_dinner.setBackgroundResource(R.drawable.ordering_statistics_btn);
			tv_dinner.setTextColor(getResources().getColor(R.color.color_666666));
			initLunch();
		} else {
			tv_lunch.setBackgroundResource(R.drawable.ordering_statistics_btn);
			tv_lunch.setTextColor(getResources().getColor(R.color.color_666666));
			tv_dinner.setBackgroundResource(R.drawable.ordering_statistics_btn_checked);
			tv_dinner.setTextColor(getResources().getColor(R.color.color_83C043));
			initDinner();
		}
	}

	private void initLunch() {
		// The shared list view is rebound to the lunch adapter before the request is sent.
		listView.setAdapter(lunchAdapter);
		TodayMealRequest r = new TodayMealRequest(mContext, new BaseRequest.CallBack<TodayMealBean>() {
			@Override
			public void onCallBack(TodayMealBean obj) {
				// A late reply for a tab that is no longer selected is dropped.
				if (type != 1) {
					return;
				}
				lunchAdapter.datas.clear();
				stat = obj.getStat();
				// stat 1 shows the "订餐" prompt, 3 shows "明日订餐", and 2 and 4 hide it; any other
				// value leaves the prompt as it was.
				if (obj.getStat() == 1) {
					tv_ordering.setText("订餐");
					tv_ordering.setVisibility(View.VISIBLE);
				} else if (obj.getStat() == 2) {
					tv_ordering.setVisibility(View.GONE);
				} else if (obj.getStat() == 3) {
					tv_ordering.setText("明日订餐");
					tv_ordering.setVisibility(View.VISIBLE);
				} else if (obj.getStat() == 4) {
					tv_ordering.setVisibility(View.GONE);
				}
				// 设置教师头部
				if (userInfo.type == 2) {
					// The header is hidden when the no-meal count is zero; otherwise it shows the
					// count, e.g. getNoMeal() of 3 shows "3".
					if (obj.getNoMeal() == 0) {
						ll_no_meal.setVisibility(View.GONE);
					} else {
						ll_no_meal.setVisibility(View.VISIBLE);
					}
					tv_no_meal_num.setText(StringUtil.toString(obj.getNoMeal()));
				}

				// An empty reply shows the no-data image unless dontShowNoDataPicLunch is set;
				// datas was already cleared above, so the adapter ends up empty either way.
				if (obj.getList().size() == 0) {
					if (!dontShowNoDataPicLunch) {
						// 无数据
						showNodata();
					}
				} else {
					listView.setVisibility(View.VISIBLE);
					// A non-empty reply removes any earlier no-data image from the list's parent
					// and nulls imageView, so showNodata can add a fresh image later.
					if (imageView != null) {
						LinearLayout parent = (LinearLayout) listView.getParent();
						parent.removeView(imageView);
						imageView = null;
					}
					if (obj.getList().size() > 0) {
						lunchAdapter.datas.addAll(obj.getList());
						lunchAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		// A request is sent only for userInfo.type 2 (teacher path) or 3 (student path); for any
		// other type the callback never runs and the rows stay as they were.
		if (userInfo.type == 2) {
			r.getTodayMeal("mealApp/teacherTodayMeal", type);
		} else if (userInfo.type == 3) {
			r.getTodayMeal("mealApp/studentTodayMeal", type);
		}
	}

	private void initDinner() {
		listView.setAdapter(dinnerAdapter);
		TodayMealRequest r = new TodayMealRequest(mContext, new BaseRequest.CallBack<TodayMealBean>() {
			@Override
			public void onCallBack(TodayMealBean obj) {
				// Same flow as initLunch, but for tab 2 and the dinner flag; a reply that arrives
				// after the user has switched to lunch is ignored.
				if (type != 2) {
					return;
				}
				dinnerAdapter.datas.clear();
				stat = obj.getStat();
				if (obj.getStat() == 1) {
					tv_ordering.setText("订餐");
					tv_ordering.setVisibility(View.VISIBLE);
				} else if (obj.getStat() == 2) {
					tv_ordering.setVisibility(View.GONE);
				} else if (obj.getStat() == 3) {
					tv_ordering.setText("明日订餐");
					tv_ordering.setVisibility(View.VISIBLE);
				} else if (obj.getStat() == 4) {
					tv_ordering.setVisibility(View.GONE);
				}
				// 设置教师头部
				if (userInfo.type == 2) {
					if (obj.getNoMeal() == 0) {
						ll_no_meal.setVisibility(View.GONE);
					} else {
						ll_no_meal.setVisibility(View.VISIBLE);
					}
					tv_no_meal_num.setText(StringUtil.toString(obj.getNoMeal()));
				}
				if (obj.getList().size() == 0) {
					if (!dontShowNoDataPicDinner) {
						// 无数据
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
						dinnerAdapter.datas.addAll(obj.getList());
						dinnerAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		if (userInfo.type == 2) {
			r.getTodayMeal("mealApp/teacherTodayMeal", type);
		} else if (userInfo.type == 3) {
			r.getTodayMeal("mealApp/studentTodayMeal", type);
		}
	}

	/**
	 * 无数据时显示图片
	 */
	private void showNodata() {
		// The list is hidden first, so it is hidden even when the no-data image already exists and
		// the method returns early.
		listView.setVisibility(View.GONE);
		if (imageView != null) {
			// 无数据图片已显示
			return;
		}
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = listView.getParent();
		// The image is added only when the list's parent is a LinearLayout: it fills the parent,
		// with a bottom margin of nav_height.
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.nav_height);
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else if (parent instanceof RelativeLayout) {

		}
	}
}
