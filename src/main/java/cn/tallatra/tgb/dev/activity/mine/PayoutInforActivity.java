/*
 * Shows payout details in a swipe-menu list whose loading is run by a SwipeMenuScrollContainer
 * using PayoutInforAdapter. The activity registers itself as the container's listener, so every
 * load asks scrollGetRequestParam for its request parameters.
 */
package cn.tallatra.tgb.dev.activity.mine;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.adapter.PayoutInforAdapter;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;

import java.util.HashMap;
import java.util.Map;

@Inject(value = R.layout.a_payout_infor,back = true)
public class PayoutInforActivity extends BaseActivity implements SwipeMenuScrollContainer.ScrollListener {
    
    /**
     * Static field, replaced with a new container each time init runs.
     */
    public static SwipeMenuScrollContainer scroll;
    @Inject(R.id.lv_payout)
    private SwipeMenuListView lv_payout;

    @Override
    protected void init() {
        scroll = new SwipeMenuScrollContainer(this, PayoutInforAdapter.class,lv_payout);
        scroll.addScrollListener(this);
        scroll.reloadDataNoLoading();
    }

    @Override
    public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
        Map<String, Object> param = new HashMap<String, Object>();
        // Only the url key is supplied, and no filter keys are added here.
        param.put("url", "payApp/payDetail");
        return param;
    }

}
