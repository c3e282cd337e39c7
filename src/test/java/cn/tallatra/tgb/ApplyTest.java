/*
 * Robolectric tests of searching institutions, course lists and details, activity sign-up and
 * payment, built on ScreenTest's helpers. Each screen is configured through its static fields
 * (activityId, courseId, orgId, id) before it starts. next takes the next started intent of a
 * given class or action. PayTask.answerPaid decides the payment result and MapUtil.nowLatLng sets
 * the position, and reset restores both after each test.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;

import cn.tallatra.tgb.dev.activity.index.AdDetailActivity;
import cn.tallatra.tgb.dev.activity.index.ClassListActivity;
import cn.tallatra.tgb.dev.activity.index.InforEntryActivity;
import cn.tallatra.tgb.dev.activity.index.OrganInforActivity;
import cn.tallatra.tgb.dev.activity.index.PayActivity;
import cn.tallatra.tgb.dev.activity.index.SearchActivity;
import cn.tallatra.tgb.dev.activity.institution.ClassInforActivity;
import cn.tallatra.tgb.dev.tab.Tab1Activity;
import cn.tallatra.tgb.dev.util.MapUtil;

public class ApplyTest extends ScreenTest {
    @After
    public void reset() {
        PayTask.answerPaid(false);
        MapUtil.nowLatLng = null;
    }

    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private void choose(View v) {
        v.performClick();
        // Idling the main looper runs what the click posted, such as the dialog button's callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sign-up form from an activity's detail, as a row of the home list sets it up. */
    private InforEntryActivity form(long activityId) throws Exception {
        // These are the statics a home list row sets before it opens the detail.
        AdDetailActivity.activityId = activityId;
        AdDetailActivity.isShowSignUp = true;
        click(start(AdDetailActivity.class), R.id.sign_up);
        InforEntryActivity form = start(InforEntryActivity.class, next(InforEntryActivity.class));
        // The form builds its fields once the conditions have loaded, so the test waits until the
        // name field shows.
        waitUntil(() -> form.findViewById(R.id.et_name).isShown());
        return form;
    }

    /** Opens a course's detail with its texts shown. */
    private ClassInforActivity course(int id) throws Exception {
        ClassInforActivity.courseId = id;
        ClassInforActivity c = start(ClassInforActivity.class);
        // The price is filled only when the course detail has loaded.
        waitUntil(() -> text(c, R.id.tv_money).length() > 0);
        return c;
    }

    /** The fields the conditions ask for (a hidden one is not required), an empty one's hint, a paid order to PayActivity, a free one's info; no submit without the conditions. */
    @Test
    public void signUpAsksConditionsAndSendsOrder() throws Exception {
        login(PARENT);
        InforEntryActivity.activityId = 99;
        // No activity has id 99, so the form shows an error and refuses to submit.
        InforEntryActivity none = start(InforEntryActivity.class);
        waitForToast("活动不存在");
        click(none, R.id.submit);
        assertFalse(none.isFinishing());

        InforEntryActivity paid = form(2);
        // shown lists the visible texts in order, so this pins exactly which fields activity 2
        // asks for.
        assertEquals("返回\n报名信息\n姓名\n请输入姓名\n出生日期\n请选择出生日期\n学校\n请输入学校\n年级\n请输入年级\n"
                + "监护人信息\n监护人电话\n请输入监护人电话\n报名费用\n50.0元\n提交\n", shown(paid));
        click(paid, R.id.submit);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(paid, R.id.et_name, "李小明");
        click(paid, R.id.et_date);
        // The positive button accepts the picker's default date, which is written back as
        // yyyy-MM-dd.
        choose(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(text(paid, R.id.et_date).matches("\\d{4}-\\d\\d-\\d\\d"));
        type(paid, R.id.et_school, "中关村第一小学");
        type(paid, R.id.et_grade, "三年级");
        type(paid, R.id.et_guardian_phone, "13900000000");
        click(paid, R.id.submit);
        // A paid activity opens PayActivity with the order in its static bean, and the price 50.0
        // is sent as "50".
        next(PayActivity.class);
        assertEquals("周末科学小实验", PayActivity.bean.getOrderName());
        assertEquals("50", PayActivity.bean.getPay());

        InforEntryActivity free = form(1);
        assertTrue(shown(free), shown(free).startsWith("返回\n报名信息\n姓名\n请输入姓名\n性别\n请选择性别\n监护人信息\n监护人\n"));
        type(free, R.id.et_name, "李小明");
        click(free, R.id.et_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("女", text(free, R.id.et_sex));
        type(free, R.id.et_guardian, "李大明");
        type(free, R.id.et_guardian_phone, "13900000000");
        click(free, R.id.submit);
        waitForToast("报名成功");
        assertTrue(free.isFinishing());
    }

    /** A course order's price; unpaid closes the payment only, paid closes the apply screens. */
    @Test
    public void payShowsPriceAndTakesTheBillingAnswer() throws Exception {
        login(PARENT);
        ClassInforActivity c = course(2);
        click(c, R.id.submit);
        // Course 2 costs 200, which the pay screen shows.
        PayActivity pay = start(PayActivity.class, next(PayActivity.class));
        assertEquals("返回\n支付\n支付金额\n200\n支付方式：支付宝\n确认支付\n", shown(pay));
        // reset left answerPaid false, so the payment fails; only the pay screen closes and the
        // course stays open.
        click(pay, R.id.submit);
        waitForToast("购买失败");
        assertTrue(pay.isFinishing());
        assertFalse(c.isFinishing());

        // A successful payment closes the course screen as well.
        PayTask.answerPaid(true);
        click(c, R.id.submit);
        PayActivity again = start(PayActivity.class, next(PayActivity.class));
        click(again, R.id.submit);
        waitForToast("购买成功");
        assertTrue(again.isFinishing() && c.isFinishing());
    }

    /** The search box opens the search; near the position, by keyword, or nothing found. */
    @Test
    public void searchListsInstitutionsByKeywordAndPosition() throws Exception {
        // A fixed position makes distances repeatable. 小书虫学堂 lies at this point, hence 0m.
        MapUtil.nowLatLng = new LatLng(39.9967, 116.4806);
        click(start(Tab1Activity.class), R.id.et_search);
        SearchActivity search = start(SearchActivity.class, next(SearchActivity.class));
        ListView lv = list(search, R.id.list_view);
        waitUntil(() -> lv.getAdapter().getCount() == 5);
        assertEquals("小书虫学堂\n0m\n北京市朝阳区望京街10号\n", itemText(lv, 1));
        assertTrue(itemText(lv, 2).startsWith("启航艺术托管\n13.52km\n"));
        assertTrue(itemText(lv, 3).startsWith("阳光托管中心\n14."));

        type(search, R.id.et_keyWord, "没有的机构");
        // A keyword with no match hides the list.
        waitUntil(() -> lv.getVisibility() == View.GONE);
        type(search, R.id.et_keyWord, "海淀");
        // The list shows again once the keyword matches.
        waitUntil(() -> lv.getAdapter().getCount() == 3 && lv.isShown());
        assertTrue(itemText(lv, 1).startsWith("阳光托管中心"));
        // Row 1 is 阳光托管中心, which opens institution 1.
        lv.performItemClick(null, 1, 0);
        next(OrganInforActivity.class);
        assertEquals(1, OrganInforActivity.orgId);
    }

    /** The institution's texts, pictures and first three courses; more opens the list; the phone asks, then dials, but not before the detail. */
    @Test
    public void institutionShowsDetailCoursesAndCalls() throws Exception {
        // Institution 99 does not exist, so the phone button must not ask to call.
        OrganInforActivity.orgId = 99;
        OrganInforActivity none = start(OrganInforActivity.class);
        waitForToast("机构不存在");
        click(none, R.id.nav_right);
        assertFalse(dialogText().contains("您确定联系客服"));

        OrganInforActivity.orgId = 1;
        OrganInforActivity org = start(OrganInforActivity.class);
        waitUntil(() -> text(org, R.id.tv_addres).length() > 0);
        assertEquals("返回\n阳光托管中心\n电话\n地址：\n北京市海淀区中关村大街27号\n机构介绍\n"
                + "　　阳光托管中心成立于2015年，提供课后托管、作业辅导、营养午餐和兴趣课程，教室装有摄像头，家长可随时查看。\n"
                + "机构课程\n更多课程\n作业辅导\n0\n趣味数学\n200\n少儿英语\n300\n", shown(org));
        // The institution has three pictures, one child view each.
        assertEquals(3, ((android.view.ViewGroup) org.findViewById(R.id.ll_imsges)).getChildCount());
        // rl_2 is the second course row, 趣味数学, which is course 2.
        click(org, R.id.rl_2);
        next(ClassInforActivity.class);
        assertEquals(2, ClassInforActivity.courseId);
        click(org, R.id.tv_more_infor);
        next(ClassListActivity.class);
        assertEquals(1, ClassListActivity.id);

        click(org, R.id.nav_right);
        assertTrue(dialogText(), dialogText().contains("您确定联系客服"));
        confirm();
        // The confirmed call only opens the dialer, with the institution's number in its tel: Uri.
        assertEquals("tel:010-62345678", next("android.intent.action.DIAL").getData().toString());
    }

    /** The grid of the institution's courses; one opens its detail. */
    @Test
    public void courseListShowsGridAndOpensCourse() throws Exception {
        ClassListActivity.id = 1;
        GridView grid = (GridView) start(ClassListActivity.class).findViewById(R.id.gv_course_list);
        // Institution 1 has four courses. Position 3 holds 创意美术, which is course 4.
        waitUntil(() -> grid.getAdapter().getCount() == 4);
        assertEquals("作业辅导\n￥0\n", texts(grid.getAdapter().getView(0, null, grid)));
        assertEquals("创意美术\n￥150\n", texts(grid.getAdapter().getView(3, null, grid)));
        grid.performItemClick(null, 3, 3);
        next(ClassInforActivity.class);
        assertEquals(4, ClassInforActivity.courseId);
    }

    /** The course's texts and count, each screen's from 1; a teacher gets the error and no order; another institution's free course asks, then enrols; no call before the detail. */
    @Test
    public void courseDetailEnrols() throws Exception {
        login(TEACHER);
        ClassInforActivity first = course(1);
        // The count is raised before buying so that the later check shows a new screen starts
        // again from 1.
        click(first, R.id.num_add);
        click(first, R.id.submit);
        // A teacher's purchase ends in the server's error dialog, and no order is made.
        confirm("老师不能购买课程");

        // Course 99 does not exist, so the phone button must not ask to call.
        ClassInforActivity.courseId = 99;
        ClassInforActivity none = start(ClassInforActivity.class);
        waitForToast("课程不存在");
        click(none, R.id.nav_right);
        assertFalse(dialogText().contains("您确定联系客服"));

        login(PARENT);
        ClassInforActivity c = course(5);
        // The count reads 1 even though the earlier screen raised its own count to 2.
        assertEquals("返回\n绘本阅读\n电话\n授课老师\n刘强\n刘强，儿童阅读推广人。\n课程介绍\n每周精读两本绘本，分享读后感。\n¥\n0\n1\n立即购买\n", shown(c));
        click(c, R.id.num_add);
        assertEquals("2", text(c, R.id.tv_number));
        click(c, R.id.submit);
        // Course 5 belongs to another institution, so the app asks for confirmation. The course is
        // free, so enrolment finishes without payment.
        waitUntil(() -> dialogText().contains("该课程属于其他机构"));
        confirm();
        waitForToast("报名成功");
        assertTrue(c.isFinishing());
    }
}
