/*
 * Robolectric tests of the profile tab: a parent's points and daily sign-in, a teacher's view and
 * avatar upload, meal statistics filtered by month and student, the points pages and the payouts.
 * The tests add meal orders to server.store through order, each dated the tenth of this month last
 * year; filter picks the first year and confirms, which the tests expect to cover that month. One
 * test points the HTTP proxy port at a local socket to hold a reply back and relays it late, to
 * check that a reply for a tab no longer shown is dropped.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.dev.tab.Tab3Activity;

/** The profile tab and the screens it opens. */
public class ProfileTest extends ScreenTest {

    /** A parent's profile and entries; the daily sign-in adds 2 points, a second one gets the server's message. */
    @Test
    public void parentSignsInDaily() throws Exception {
        Tab3Activity tab = profile(PARENT, "李小明");
        String shown = texts(tab.findViewById(android.R.id.content));
        // A parent's profile shows the sign-in entry, the payouts entry and 20 points, and no
        // student statistics.
        assertTrue(shown, shown.contains("阳光托管中心\n签到\n") && shown.contains("支出明细") && shown.contains("我的积分\n20\n"));
        assertFalse(shown, shown.contains("学生订餐统计"));

        // The first sign-in of the day adds 2: 20 + 2 = 22.
        click(tab, R.id.tv_sigin);
        waitForToast("签到成功，积分+2");
        assertEquals("22", texts(tab.findViewById(R.id.tv_sorce)).trim());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_sigined).getVisibility());
        // A second sign-in the same day is refused by the server and leaves the score at 22.
        click(tab, R.id.tv_sigin);
        waitForToast("今天已经签到过了");
        assertEquals("22", texts(tab.findViewById(R.id.tv_sorce)).trim());
    }

    /** A teacher sees the students' meal statistics instead of points; a picked photo replaces the avatar. */
    @Test
    public void teacherProfileAndAvatar() throws Exception {
        Tab3Activity tab = profile(TEACHER, "王丽");
        String shown = texts(tab.findViewById(android.R.id.content));
        // The teacher's profile shows the student statistics but no points, payouts or sign-in.
        assertTrue(shown, shown.contains("学生订餐统计") && !shown.contains("我的积分") && !shown.contains("支出明细") && !shown.contains("签到\n"));

        // A 40 × 30 JPEG in the cache directory gives the album pick a real file to read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        click(tab, R.id.define_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_image_dialog_album).performClick();
        Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
        shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar path in userInfo changes once the upload reply comes back.
        waitUntil(() -> "upload/1.jpg".equals(WhawkApplication.userInfo.head));
        // The uploaded avatar view is shown and the placeholder is hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.head).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.define_head).getVisibility());
    }

    /** The filter picks last year's month; lunches and dinners of that month with their costs. */
    @Test
    public void myMealStatisticsOfPickedMonth() throws Exception {
        // User 2's lunch (meal 1) costs 2 + 12 = 14 and dinner (meal 2) costs 8, so the month
        // total is 22.
        order(2, 1, 1, "米饭", 2, "红烧肉", 12);
        order(2, 1, 2, "玉米排骨汤", 8);
        Activity stats = open(profile(PARENT, "李小明"), R.id.ll_my_ordering_statistics);
        // -1: a parent's statistics have no student picker.
        filter(stats, -1);
        View content = stats.findViewById(android.R.id.content);
        waitForText(content, "( ￥14 )");
        String shown = texts(content);
        assertTrue(shown, shown.contains("( ￥8 )") && shown.contains("合计：￥\n22") && shown.contains("米饭")
                && shown.contains("红烧肉") && !shown.contains("玉米排骨汤"));
        // The dinner tab shows only the dinner order's dishes.
        click(stats, R.id.dinner_container);
        waitForText(content, "玉米排骨汤");
        assertFalse(texts(content).contains("红烧肉"));
    }

    /** A teacher filters by student and month; a late reply of the tab left is dropped; a teacher without students gets an empty picker. */
    @Test
    public void studentsMealStatisticsOfPickedStudent() throws Exception {
        // User 2's order must not show once student index 1 is picked.
        order(2, 1, 1, "红烧肉", 12);
        // User 3's lunch costs 2 + 15 = 17 and dinner costs 1.
        order(3, 2, 1, "米饭", 2, "清蒸鱼", 15);
        order(3, 2, 2, "馒头", 1);
        Activity stats = open(profile(TEACHER, "王丽"), R.id.ll_stu_ordering_statistics);
        filter(stats, 1);
        View content = stats.findViewById(android.R.id.content);
        waitUntil(() -> texts(content).contains("( ￥17 )") && texts(content).contains("( ￥1 )"));
        String shown = texts(content);
        assertTrue(shown, shown.contains("张小红\n米饭") && shown.contains("清蒸鱼")
                && !shown.contains("李小明"));

        // the lunch tab's reply is held back until the dinner tab has shown its own
        ServerSocket hold = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The 10 s timeout makes the accept fail instead of hanging if the request never comes.
        hold.setSoTimeout(10000);
        // With the proxy port on the holding socket, the lunch request is caught by accept below.
        System.setProperty("http.proxyPort", String.valueOf(hold.getLocalPort()));
        click(stats, R.id.lunch_container);
        Dialog lunch = ShadowDialog.getLatestDialog();
        Socket late = hold.accept();
        // Restored so the dinner request reaches the server directly.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        click(stats, R.id.dinner_container);
        ListView meals = list(stats, R.id.list_view);
        waitUntil(() -> rows(meals).contains("馒头"));
        // Only now is the held lunch connection relayed to the server both ways, so its reply
        // arrives after the dinner rows are shown.
        Socket up = new Socket(InetAddress.getLoopbackAddress(), server.port());
        pipe(late.getInputStream(), up.getOutputStream());
        pipe(up.getInputStream(), late.getOutputStream());
        waitUntil(() -> !lunch.isShowing());
        // The dinner rows must remain: the late lunch reply is not allowed to replace them.
        assertTrue(rows(meals), rows(meals).contains("馒头") && !rows(meals).contains("清蒸鱼"));
        up.close();
        late.close();
        hold.close();

        // A third account with no students: after the first load, the student picker in the filter
        // dialog stays empty.
        Activity none = open(profile("13800000005", "刘强"), R.id.ll_stu_ordering_statistics);
        waitForText(none.findViewById(R.id.lunchCost), "( ￥");
        click(none, R.id.nav_right);
        Dialog d = ShadowDialog.getLatestDialog();
        // Waits until exactly one dialog is showing, and it must be the filter dialog.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count() == 1);
        assertTrue(d.isShowing());
        assertEquals("", texts(d.findViewById(R.id.stu)));
    }

    /**
     * Copies one socket stream into another on its own thread until either end is closed; the
     * IOException from closing the sockets ends the thread.
     */
    private static void pipe(InputStream in, OutputStream out) {
        new Thread(() -> {
            try {
                in.transferTo(out);
            } catch (IOException e) {
                // closed at the end of the test
            }
        }).start();
    }

    /** One page per type of points: all, and spent only. */
    @Test
    public void pointsPagesByType() throws Exception {
        // Page 0 lists every kind of points, including the daily sign-in entry.
        FragmentActivity points = (FragmentActivity) open(profile(PARENT, "李小明"), R.id.rl_my_integral);
        waitForText(page(points, 0), "活动报名：图书漂流日");
        assertTrue(texts(page(points, 0)).contains("每日签到\n2024-09-06 07:55:00\n+2"));
        // radio2 switches to page 2, which holds only spent points.
        click(points, R.id.radio2);
        waitForText(page(points, 2), "-10");
        assertFalse(texts(page(points, 2)).contains("每日签到"));
    }

    /** The parent's own payments, newest first. */
    @Test
    public void payoutsList() throws Exception {
        Activity payouts = open(profile(PARENT, "李小明"), R.id.ll_expenditure_detail);
        View list = payouts.findViewById(R.id.lv_payout);
        waitForText(list, "趣味数学");
        // The newer unpaid payout comes before the older paid one; another course's payout is not
        // the parent's.
        assertTrue(texts(list).contains("周末科学小实验\n2024-09-08 10:00:00\n￥50\n未支付\n趣味数学\n2024-09-01 16:05:00\n￥200\n已支付\n"));
        assertFalse(texts(list).contains("少儿英语"));
    }

    /**
     * Opens the profile through profile(phone) and waits until the name field shows the expected
     * name, so the tab's data has loaded.
     */
    private Tab3Activity profile(String phone, String name) throws Exception {
        Tab3Activity tab = profile(phone);
        waitForText(tab.findViewById(R.id.tv_name), name);
        return tab;
    }

    /** After the screen's own first load: in the filter dialog, the student at that place (-1: no student), last year, this month; confirm. */
    private void filter(Activity a, int student) throws Exception {
        // Waits for the screen's first load, so the filter does not race it.
        waitForText(a.findViewById(R.id.lunchCost), "( ￥");
        click(a, R.id.nav_right);
        final Dialog d = ShadowDialog.getLatestDialog();
        if (student >= 0) {
            // The student picker is filled by a reply, so wait for it before picking.
            waitUntil(() -> texts(d.findViewById(R.id.stu)).length() > 0);
            pick(d, R.id.stu, student);
        }
        // Index 0 of the year picker is expected to be last year.
        pick(d, R.id.year, 0);
        d.findViewById(R.id.dialog_confirm).performClick();
    }

    /** An order of the user, on a day of last year's month, with one unit of each dish. */
    private void order(int user, int orderType, int meal, Object... dishes) {
        // The dishes alternate name and price; each item gets a count of 1.
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < dishes.length; i += 2) {
            items.add(map("name", dishes[i], "price", dishes[i + 1], "num", 1));
        }
        // The tenth exists in every month, so the date is always valid.
        server.store.table("mealOrders").add(map("id", server.store.nextId("mealOrders"), "userId", user,
                "orderType", orderType, "meal", meal, "day", LocalDate.now().minusYears(1).withDayOfMonth(10).toString(), "items", items));
    }

    /**
     * Builds a HashMap from alternating keys and values; keys must be Strings and the count must
     * be even.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
     * finds the page at position n.
     */
    private View page(FragmentActivity a, int n) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_integral_content + ":" + n).getView();
    }
}
