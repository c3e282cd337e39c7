/*
 * Shows a monthly meal-ordering statistic with a lunch tab and a dinner tab that share one list
 * view. Selecting a tab restyles both tab buttons, attaches that tab's adapter to the list, and
 * sends a request with the tab type and the static filter month. The reply fills the three cost
 * labels and then shows either the list or a no-data image. Both adapters hold the same data list,
 * so only the adapter currently attached shows it. The type field ties each reply to the tab that
 * sent it.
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
import cn.tallatra.tgb.dev.adapter.MyOrderingStatisticsAdapter;
import cn.tallatra.tgb.dev.bean.DoMealStatisticBean;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.dev.request.DoMealStatisticRequest;
import cn.tallatra.tgb.dev.util.ScreenUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_ordering_statistics, back = true)
public class MyOrderingStatisticsActivity extends ClickActivity {
    /**从筛选弹出的月份String*/
    public static String monthString;
    @Inject(click = true, value = R.id.lunch_container)
    private LinearLayout ll_lunch_container;
    @Inject(click = true, value = R.id.dinner_container)
    private LinearLayout ll_dinner_container;
    @Inject(R.id.lunch)
    private TextView tv_lunch;
    @Inject(R.id.lunchCost)
    private TextView tv_lunchCost;
    @Inject(R.id.dinner)
    private TextView tv_dinner;
    @Inject(R.id.dinnerCost)
    private TextView tv_dinnerCost;
    @Inject(R.id.totalCost)
    private TextView tv_totalCost;
    @Inject(click = true, value = R.id.nav_right)
    private LinearLayout ll_nav_right;
    @Inject(R.id.list_view)
    public SwipeMenuListView listView;
    public static SwipeMenuScrollContainer lunchScroll;
    public static SwipeMenuScrollContainer dinnerScroll;
    private MyOrderingStatisticsAdapter lunchAdapter;
    private MyOrderingStatisticsAdapter dinnerAdapter;
    /**
     * Set true once the adapters and the shared list exist, so later init calls skip creating them
     * and only reload the current tab.
     */
    private boolean isFirst;
    private List<Map<String, Object>> datas;
    /**
     * When true, an empty reply for that tab leaves the view as it is instead of calling
     * showNodata.
     */
    private boolean dontShowNoDataPicLunch;
    private boolean dontShowNoDataPicDinner;
    /**
     * The no-data image currently attached to the list's parent, or null. It is non-null only
     * after showNodata has added it to a LinearLayout parent.
     */
    private ImageView imageView;
    /**类型：1为午餐2为晚餐*/
    private int type = 1;
    
    @Override
    public void init() {
    	if (!isFirst) {
    		lunchAdapter = new MyOrderingStatisticsAdapter();
    		dinnerAdapter = new MyOrderingStatisticsAdapter();
    		// Paging and pull-to-refresh are both switched off, so the list gets data only from
    		// the tab loads below.
    		listView.setPullLoadEnable(false);
    		listView.setPullRefreshEnable(false);
    		lunchAdapter.setCtx(this);
    		lunchAdapter.setApp(WhawkApplication.application);
    		dinnerAdapter.setCtx(this);
    		dinnerAdapter.setApp(WhawkApplication.application);
    		// Both adapters share this one list, and each callback clears it before filling it.
    		// A response is used only while its tab is still selected.
    		datas = new ArrayList<Map<String,Object>>();
    		lunchAdapter.datas = datas;
    		dinnerAdapter.datas = datas;
    		isFirst = true;
    	}
    	// Runs on every init call and reloads the remembered tab, which is lunch (1) on the first
    	// call.
    	changeMunePosition(type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nav_right:
            // nav_right opens ScreenUtil's screen with true as the last flag, while the two
            // containers switch tabs.
            ScreenUtil.showScreen(this, mContext, screenHeight,true);
            break;
        case R.id.lunch_container:
            changeMunePosition(1);
            break;
        case R.id.dinner_container:
            changeMunePosition(2);
            break;
        }
    }
    
    /**
     * 切换午餐和晚餐位置
     */
    private void changeMunePosition(int tab) {
        // type must be set before the load, because the request sends it and each reply checks it
        // against the tab that sent it.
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
    /**
     * 刷新界面显示数据
     */
    private void initLunch() {
        // The adapter is attached before the reply arrives, so until the callback clears it, the
        // list shows whatever the shared list still holds from the previous tab.
        listView.setAdapter(lunchAdapter);
        DoMealStatisticRequest r = new DoMealStatisticRequest(mContext, new BaseRequest.CallBack<DoMealStatisticBean>() {
            
            @Override
            public void onCallBack(DoMealStatisticBean obj) {
                // A late reply for a tab that is no longer selected is dropped.
                if (type != 1) {
                    return;
                }
                lunchAdapter.datas.clear();
                // Both meal costs and the total are refreshed from either tab's reply. For
                // example, a lunch cost of 12.5 shows as "( ￥12.5 )".
                tv_lunchCost.setText("( ￥"+obj.getLunchCost()+" )");
                tv_dinnerCost.setText("( ￥"+obj.getDinnerCost()+" )");
                tv_totalCost.setText(StringUtil.toString(obj.getTotalCost()));
                // On an empty reply the shared list has just been cleared, and showNodata hides
                // the list view instead of notifying the adapter.
                if (obj.getList().size() == 0) {
                    if (!dontShowNoDataPicLunch) {
                        showNodata();
                    }
                }else {
                    listView.setVisibility(View.VISIBLE);
                    if (imageView != null) {
                        // The cast holds because showNodata adds the image only to a LinearLayout
                        // parent, and imageView is non-null only after that.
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
        r.getMyDoMeal(type,monthString);
    }
    /**
     * 刷新界面显示数据
     */
    private void initDinner() {
        // Mirrors initLunch, but uses type 2, the dinner adapter and the dinner flag.
        listView.setAdapter(dinnerAdapter);
        DoMealStatisticRequest r = new DoMealStatisticRequest(mContext, new BaseRequest.CallBack<DoMealStatisticBean>() {
            
            @Override
            public void onCallBack(DoMealStatisticBean obj) {
                if (type != 2) {
                    return;
                }
                dinnerAdapter.datas.clear();
                tv_lunchCost.setText("( ￥"+obj.getLunchCost()+" )");
                tv_dinnerCost.setText("( ￥"+obj.getDinnerCost()+" )");
                tv_totalCost.setText(StringUtil.toString(obj.getTotalCost()));
                if (obj.getList().size() == 0) {
                    if (!dontShowNoDataPicDinner) {
                        showNodata();
                    }
                }else {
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
        r.getMyDoMeal(type,monthString);
    }
    /**
     * 在没有数据的时候显示图片
     */
    private void showNodata() {
        // The list is hidden even when an image is already shown, so repeated empty replies keep
        // it hidden without adding a second image.
        listView.setVisibility(View.GONE);
        // 已经显示了无数据图片时不再重复添加
        if (imageView != null) {
            return;
        }
        imageView = new ImageView(mContext);
        imageView.setImageResource(R.drawable.no_data);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        ViewParent parent = listView.getParent();
        if (parent instanceof LinearLayout) {
            LinearLayout lin = (LinearLayout) parent;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The image fills its parent apart from a bottom margin of the nav_height dimension,
            // and the CENTER scale type draws it unscaled in the middle.
            params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.nav_height);
            imageView.setLayoutParams(params);
            lin.addView(imageView);
        } else if (parent instanceof RelativeLayout) {
        }
    }
    
}
