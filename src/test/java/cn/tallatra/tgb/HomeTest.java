/*
 * Robolectric tests of the home tab's feed, its type lists and activity detail pages, reaching the
 * feed through Tab1Activity's static listView and scroll fields. The content arrives
 * asynchronously, so home() waits for both header views and the first slogan page. Items are then
 * read by position: position 1 is the header holding the banner, hot cards and type tiles, and
 * slogans begin at 2. The banner's timing is checked by idling the main looper for set durations.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.tallatra.tgb.dev.activity.index.AdDetailActivity;
import cn.tallatra.tgb.dev.activity.index.AdListActivity;
import cn.tallatra.tgb.dev.tab.Tab1Activity;

public class HomeTest extends ScreenTest {
    /** The home screen with its list header built and the first slogan page loaded. */
    private ActivityController<Tab1Activity> home() throws Exception {
        // setup runs create, start and resume, so the screen starts its loads as it would on a
        // device.
        ActivityController<Tab1Activity> home = Robolectric.buildActivity(Tab1Activity.class).setup();
        waitUntil(() -> Tab1Activity.listView.getHeaderViewsCount() == 2 && Tab1Activity.scroll.datas.size() > 0);
        return home;
    }

    private void tapTile(String text) {
        ArrayList<View> found = new ArrayList<View>();
        // The header is built anew at position 1. findViewsWithText needs the tile's full text,
        // line break included.
        Tab1Activity.listView.getAdapter().getView(1, null, null).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Scrolls the home list to its top and taps the banner page on show. */
    private void tapBanner() {
        // Scrolling to the top attaches the banner header, and the short idle lets layout run
        // before the pager's children are read.
        Tab1Activity.listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager banner = (ViewPager) Tab1Activity.listView.findViewById(R.id.viewPager);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page in view, and
            // only that child is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
    }

    /** Banner dots, hot cards, tiles, slogans with type headers, load more, new-message icon; the banner turns until the screen is destroyed. */
    @Test
    public void homeFeedShowsSliderCardsTilesAndPagedSlogans() throws Exception {
        login(PARENT);
        ActivityController<Tab1Activity> controller = home();
        Tab1Activity home = controller.get();
        ListView lv = Tab1Activity.listView;
        View header = lv.getAdapter().getView(1, null, lv);
        // One dot for each of the two banner pages.
        assertEquals(2, ((ViewGroup) header.findViewById(R.id.pointGroup)).getChildCount());
        assertEquals("附近\n机构\n亲子\n活动\n安全\n教育\n学习\n方法\n兴趣\n培养\n周末科学小实验\n图书漂流日\n", texts(header));
        assertEquals("亲子活动\n亲子手工：制作风筝\n", itemText(lv, 2));
        assertEquals("春季亲子运动会\n4月20日在海淀公园举行，亲子接力、跳绳等项目，欢迎全家参加。\n", itemText(lv, 3));
        assertTrue(itemText(lv, 4), itemText(lv, 4).startsWith("安全教育\n预防近视小妙招"));
        // The login prompt is hidden because the parent is logged in.
        assertEquals(View.GONE, home.findViewById(R.id.tv_login).getVisibility());
        waitUntil(() -> shadowOf(((ImageView) home.findViewById(R.id.msg)).getDrawable()).getCreatedFromResId() == R.drawable.message_new);

        // "查看更多" loads the next page once the list has finished loading
        View more = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        // The click is retried inside the wait until the list accepts it. The second page brings
        // the total to 11 slogans.
        waitUntil(() -> more.performClick() && Tab1Activity.scroll.datas.size() == 11);
        // Slogans start at position 2, so the eleventh is at position 12.
        assertEquals("周末科学小实验\n", itemText(lv, 12));

        ViewPager banner = (ViewPager) header.findViewById(R.id.viewPager);
        int shown = banner.getCurrentItem();
        // Five seconds of looper time lets the scheduled turn run at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(shown, banner.getCurrentItem());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After destroy, no delayed task may remain in the future, which proves the turn timer was
        // stopped.
        assertFalse("no turn is scheduled", shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
    }

    /** A type tile opens that type's list, titled with the type's name. */
    @Test
    public void sloganTypeTileOpensItsList() throws Exception {
        home();
        tapTile("安全\n教育");
        AdListActivity list = start(AdListActivity.class, next(AdListActivity.class));
        waitUntil(() -> AdListActivity.scroll.datas.size() > 0);
        assertEquals("安全教育", text(list, R.id.title));
        ListView lv = AdListActivity.scroll.listView;
        assertEquals("预防近视小妙招\n读写姿势端正，每天户外活动两小时。\n", itemText(lv, 1));
        assertTrue(itemText(lv, 2).startsWith("防溺水安全须知"));
        assertTrue(itemText(lv, 3).startsWith("放学路上注意交通安全"));
        // The 安全教育 type has exactly three entries.
        assertEquals(3, AdListActivity.scroll.datas.size());
    }

    /** A banner opens its own page with sign-up after a card was opened; share offers the panel; a teacher's sign-up gets the error. */
    @Test
    public void activityDetailShowsPageSignUpAndShare() throws Exception {
        login(TEACHER);
        home();
        View header = Tab1Activity.listView.getAdapter().getView(1, null, null);
        ((ViewGroup) header.findViewById(R.id.ll_hot_activites)).getChildAt(1).performClick();
        assertEquals("图书漂流日", text(start(AdDetailActivity.class, next(AdDetailActivity.class)), R.id.tv_title));
        tapBanner();
        AdDetailActivity detail = start(AdDetailActivity.class, next(AdDetailActivity.class));
        assertEquals("返回\n春季亲子运动会\n分享\n在线报名\n", texts(detail.getWindow().getDecorView()));
        // The detail page loads the activity's h5 URL in its WebView.
        assertEquals("http://api.example/h5/1", shadowOf((WebView) detail.findViewById(R.id.wb_browser)).getLastLoadedUrl());

        click(detail, R.id.nav_right);
        assertTrue(dialogText(), dialogText().startsWith("分享到\n微信\n微信朋友圈\nQQ\nQQ空间"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent chooser = next(Intent.ACTION_CHOOSER);
        assertEquals("春季亲子运动会 http://api.example/h5/1",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        waitForToast("微信 分享成功啦");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The share is recorded on the test server, so the shares table gains one row.
                return server.store.table("shares").size() == 1;
            }
        });

        click(detail, R.id.sign_up);
        // Teachers cannot sign up, so the tap shows an error dialog instead of the form.
        assertTrue(dialogText(), dialogText().contains("老师不能参加活动"));
    }
}
