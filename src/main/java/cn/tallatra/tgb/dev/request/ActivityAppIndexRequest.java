/*
 * Fetches activity home-page data into an ActivityAppIndexBean; getActivityAppIndex sends no
 * parameters and goes through doRequestNoLoading rather than doRequest.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.ActivityAppIndexBean;

public class ActivityAppIndexRequest extends BaseRequest<ActivityAppIndexBean> {

    public ActivityAppIndexRequest(Context ctx,
                                   CallBack<ActivityAppIndexBean> callBack) {
        super(ctx, callBack);
    }

    // 获取活动首页信息
    public void getActivityAppIndex() {
        doRequestNoLoading("activityApp/index");
    }

}
