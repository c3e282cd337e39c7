/*
 * Robolectric test that a GPS fix given to the shadow LocationManager ends up as the user's saved
 * city, address and point, which the institution tab and the search list then use. Before any fix
 * exists the position button reports no position. The fix is set as the last known location and
 * the main tab is paused and resumed, after which the test waits for the saved point. The search
 * list must then show each institution's distance from that point in a fixed order.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.dev.activity.index.SearchActivity;
import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.dev.tab.Tab1Activity;
import cn.tallatra.tgb.dev.tab.Tab2Activity;

public class LocationTest extends ScreenTest {
    /** A fix on Android's LocationManager ends as the saved city, address and point; search and Tab2 send it. */
    @Test
    public void fixEndsAsSavedCityAndPoint() throws Exception {
        login(TEACHER);
        // Kept as a controller so the main tab can be paused and resumed once the fix exists.
        ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
        start(Tab1Activity.class);
        // The position button is checked on the institution tab, so wait for the profile load to
        // mark the user as bound first.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WhawkApplication.userInfo.orgInfo == 1;
            }
        });
        Tab2Activity tab2 = start(Tab2Activity.class);
        assertEquals(View.VISIBLE, tab2.findViewById(R.id.iv_local).getVisibility());
        click(tab2, R.id.iv_local);
        waitForToast("未获取到位置");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9835);
        fix.setLongitude(116.3163);
        fix.setTime(System.currentTimeMillis());
        // Set on the shadow of the application's LocationManager, the one the app gets from
        // getSystemService.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The pause and resume make the main tab read location again, now finding the fix.
        main.pause().resume();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return WhawkApplication.userInfo.cityPoint != null;
            }
        });
        assertEquals("中关村广场", WhawkApplication.userInfo.city);
        assertEquals("北京市海淀区中关村大街15号", WhawkApplication.userInfo.cityAddr);
        // The point is stored as longitude:latitude, the reverse of the order the fix was set in.
        assertEquals("116.3163:39.9835", WhawkApplication.userInfo.cityPoint);

        click(tab2, R.id.iv_local);
        waitForToast("位置设置成功");
        SearchActivity search = start(SearchActivity.class);
        // Waits until a distance appears, since the list fills only after its reply.
        waitForText(search.findViewById(R.id.list_view), "km");
        String shown = texts(search.findViewById(R.id.list_view));
        // (?s) lets .* cross the newlines between rows; the own institution is 0m from the fix and
        // the other two must follow at the given distances in that order.
        assertTrue(shown, shown.matches("(?s).*阳光托管中心\n0m\n.*启航艺术托管\n8.96km\n.*小书虫学堂\n14.07km\n.*"));
    }
}
