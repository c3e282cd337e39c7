/*
 * Calls request classes directly with the application context, with no screen involved. Every
 * callback object is appended to got. reply() waits until one more object than before has arrived
 * and returns it cast to the caller's type. names() reads that next reply as an OnlyListDto and
 * joins one field of each row, each followed by a comma. The first no-meal call is made while
 * logged out and is checked only by its toast.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.bean.OnlyListDto;
import cn.tallatra.tgb.dev.bean.VersionBean;
import cn.tallatra.tgb.dev.bean.WelcomeBean;
import cn.tallatra.tgb.dev.request.OnlyListRequest;
import cn.tallatra.tgb.dev.request.VersionRequest;
import cn.tallatra.tgb.dev.request.WelcomeRequest;

public class RequestTest extends ScreenTest {
    /**
     * Callback results in arrival order, shared by every request in a test.
     */
    private final List<Object> got = new ArrayList<Object>();
    @SuppressWarnings("rawtypes")
    private final BaseRequest.CallBack keep = new BaseRequest.CallBack() {
        public void onCallBack(Object obj) {
            got.add(obj);
        }
    };
    private final Context ctx = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private <T> T reply() throws Exception {
        // n is one past the replies already seen, so each call consumes exactly the next reply.
        // Example: with 2 stored, it waits for size 3 and returns got.get(2).
        final int n = got.size() + 1;
        waitUntil(() -> got.size() == n);
        return (T) got.get(n - 1);
    }

    @SuppressWarnings("unchecked")
    private String names(String key) throws Exception {
        String s = "";
        // Row 一年级, then 二年级 gives "一年级,二年级,". An empty result gives "".
        for (Map<String, Object> row : this.<OnlyListDto>reply().getResult()) s += row.get(key) + ",";
        return s;
    }

    /** The request calls no screen uses yet return the server's data in their beans. */
    @SuppressWarnings("unchecked")
    @Test
    public void callsFillTheirBeans() throws Exception {
        new OnlyListRequest(ctx, keep).getNoMealStudent("mealApp/noMealStudents", 1);
        waitForToast("请先登录");

        new WelcomeRequest(ctx, keep).getWelcome();
        WelcomeBean welcome = reply();
        // Joining two fields with "|" lets a single equals check both.
        assertEquals("放学后，孩子在哪儿都安心|pic/welcome.jpg", welcome.getContent() + "|" + welcome.getPic());
        new VersionRequest(ctx, keep).getVersion();
        VersionBean version = reply();
        assertEquals("1.0|首个版本|tgb.apk", version.getAndVersion() + "|" + version.getAndUpdateDescription() + "|" + version.getAndName());
        new OnlyListRequest(ctx, keep).getGrade();
        assertEquals("一年级,二年级,三年级,四年级,五年级,六年级,", names("name"));
        new OnlyListRequest(ctx, keep).getSchool();
        assertEquals("中关村第一小学,海淀实验小学,朝阳实验小学,", names("name"));
        new OnlyListRequest(ctx, keep).getsloganTypes();
        assertEquals("亲子活动,安全教育,学习方法,兴趣培养,", names("name"));
        new OnlyListRequest(ctx, keep).getSlogans("2");
        assertEquals("预防近视小妙招,防溺水安全须知,放学路上注意交通安全,", names("title"));

        login(TEACHER);
        new OnlyListRequest(ctx, keep).getNoMealStudent("mealApp/noMealStudents", 1);
        String noMeal = names("name"); // a run across lunch's closing time sees both students
        // The regex accepts "张小红," alone or "李小明,张小红,".
        assertTrue(noMeal, noMeal.matches("(李小明,)?张小红,"));
    }
}
