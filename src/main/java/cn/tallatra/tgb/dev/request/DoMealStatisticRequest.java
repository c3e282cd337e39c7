/*
 * Requests monthly meal-order statistics, either the user's own or one student's. Both methods
 * send type and monthString; the student variant also sends the student id under the key id and
 * uses a different endpoint.
 */
package cn.tallatra.tgb.dev.request;

import android.content.Context;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.DoMealStatisticBean;

public class DoMealStatisticRequest extends BaseRequest<DoMealStatisticBean> {
    public DoMealStatisticRequest(Context ctx,
                                  CallBack<DoMealStatisticBean> callBack) {
        super(ctx, callBack);
    }

    // 我的订餐统计
    public void getMyDoMeal(int type, String monthString) {
        setParam("type", type);
        setParam("monthString", monthString);
        doRequest("mealApp/myMeal");
    }

    //学生的订餐统计
    public void getStuDoMeal(int type, long stuId, String monthString) {
        setParam("type", type);
        setParam("id", stuId);
        setParam("monthString", monthString);
        doRequest("mealApp/studentsMeal");
    }

}
