package cn.tallatra.tgb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.dev.tab.Tab1Activity;

public class StartTest extends ScreenTest {
    /** J1: the launcher shows its three tabs, and the home tab its search box and login text. */
    @Test
    public void launcherShowsTabsAndHome() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        String labels = "";
        for (String tag : new String[]{"0", "1", "2"}) {
            labels += texts(shadowOf(shadowOf(main.mTabHost).getSpecByTag(tag)).getIndicatorAsView());
        }
        assertTrue(labels, labels.equals("首页\n我的机构\n个人信息\n"));

        Tab1Activity home = start(Tab1Activity.class);
        String shown = texts(home.findViewById(R.id.nav));
        assertTrue(shown, shown.contains("搜索机构") && shown.contains("登录"));
    }
}
