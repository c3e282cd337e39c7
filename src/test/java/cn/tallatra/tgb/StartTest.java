/*
 * Checks the launcher's three tab labels and the home tab's navigation bar. It then walks the
 * login gate. Tabs 1 and 2 start LoginActivity for a result while logged out. ScreenTest's
 * answerLogin starts that screen, and returnLogin hands its result back to the main screen, which
 * picks the tab to show. Back must be pressed twice to finish the main screen.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.util.concurrent.Callable;

import org.junit.Test;

import cn.tallatra.tgb.dev.activity.login.LoginActivity;
import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.dev.tab.Tab1Activity;

public class StartTest extends ScreenTest {
    /** The launcher shows its three tabs, and the home tab its search box and login text. */
    @Test
    public void launcherShowsTabsAndHome() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        String labels = "";
        for (String tag : new String[]{"0", "1", "2"}) {
            // Each tab's indicator view is read through the shadow of its TabSpec, found by tags
            // "0" to "2".
            labels += texts(shadowOf(shadowOf(main.mTabHost).getSpecByTag(tag)).getIndicatorAsView());
        }
        assertTrue(labels, labels.equals("首页\n我的机构\n个人信息\n"));

        Tab1Activity home = start(Tab1Activity.class);
        String shown = texts(home.findViewById(R.id.nav));
        assertTrue(shown, shown.contains("搜索机构") && shown.contains("登录"));
    }

    /** Tabs 1 and 2 ask for a login while logged out; cancel falls back to tab 0, a login lands on the tab; back twice exits. */
    @Test
    public void tabsNeedLoginAndBackTwiceExits() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        main.mTabHost.setCurrentTab(1);
        final LoginActivity cancel = answerLogin(main);
        // nav_left closes the login screen without logging in. Its result returns the main screen
        // to tab 0.
        click(cancel, R.id.nav_left);
        returnLogin(main, cancel);
        assertEquals(0, main.mTabHost.getCurrentTab());

        main.mTabHost.setCurrentTab(2);
        final LoginActivity login = answerLogin(main);
        type(login, R.id.phone, PARENT);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.submit);
        // The login screen finishes only after the server's reply is handled.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // Until the result is delivered the title still marks tab 0.
        assertEquals("0", main.getTitle());
        returnLogin(main, login);
        assertEquals(2, main.mTabHost.getCurrentTab());
        assertEquals("2", main.getTitle()); // changeTab's mark of the tab shown

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForToast("再按一次退出程序");
        assertFalse(main.isFinishing());
        // The second back press, right after the first, finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
