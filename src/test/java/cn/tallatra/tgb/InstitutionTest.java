/*
 * Robolectric tests of the institution tab and the screens it opens: the institution summary and
 * the position button, the class camera list, and the learning portfolio with its pictures. Each
 * test logs in with a phone, enters through tab2, clicks an entry and starts the child screen with
 * started(). The portfolio helper reaches deeper pages by tapping the second row of each page and
 * waiting for that page's exact row string, so pages must be given in the order the screen shows
 * them. Static state read by the screens, MapUtil.nowLatLng and MyCameraActivity.CameraList, is
 * set directly before the code that reads it.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.dev.activity.index.SearchActivity;
import cn.tallatra.tgb.dev.activity.institution.MyCameraActivity;
import cn.tallatra.tgb.dev.activity.institution.StudentsWorkActivity;
import cn.tallatra.tgb.dev.activity.main.ShowImageActivity;
import cn.tallatra.tgb.dev.tab.Tab2Activity;
import cn.tallatra.tgb.dev.tab.Tab3Activity;
import cn.tallatra.tgb.dev.util.MapUtil;
import com.baidu.mapapi.model.LatLng;

public class InstitutionTest extends ScreenTest {
    /**
     * Starts the institution tab and returns once either the data view or the no-data view is
     * shown, so callers get the loaded state whichever way the institution check went.
     */
    Tab2Activity tab2() throws Exception {
        Tab2Activity tab = start(Tab2Activity.class);
        waitUntil(() -> tab.findViewById(R.id.mechanism_data).isShown() || tab.findViewById(R.id.mechanism_nodata).isShown());
        return tab;
    }

    /** The learning portfolio from the institution tab, waiting on each page for its rows and stepping on through the second row. */
    private StudentsWorkActivity portfolio(String phone, String... pages) throws Exception {
        login(phone);
        click(tab2(), R.id.ll_learning_portfolio);
        StudentsWorkActivity work = start(StudentsWorkActivity.class, started());
        ListView lv = list(work, R.id.list_view);
        for (int i = 0; i < pages.length; i++) {
            // Page 0 is the screen's own first load; each later page is reached by tapping index 1
            // of the page before it.
            if (i > 0) shadowOf(lv).performItemClick(1);
            // Copied into a local so the lambda captures an effectively final value.
            String page = pages[i];
            waitUntil(() -> rows(lv).equals(page));
        }
        return work;
    }

    /** A bound teacher sees the institution and its entries and sets its position; an unbound parent is sent to the search. */
    @Test
    public void institutionTab() throws Exception {
        login(TEACHER);
        start(Tab3Activity.class);
        // The tab's content depends on the institution flag, so wait until the profile tab's load
        // has set orgInfo to 1 before starting the institution tab.
        waitUntil(() -> WhawkApplication.userInfo.orgInfo == 1);
        Tab2Activity tab = tab2();
        assertEquals("我的机构\n阳光托管中心\n北京市海淀区中关村大街27号\n每日订餐\n我的课堂\n学习档案\n", texts(tab.getWindow().getDecorView()));
        assertTrue(tab.findViewById(R.id.iv_local).isShown());
        // With a point of 0,0 the position button is expected to report that no position was
        // found; the next point is expected to be accepted.
        MapUtil.nowLatLng = new LatLng(0, 0);
        click(tab, R.id.iv_local);
        waitForToast("未获取到位置");
        MapUtil.nowLatLng = new LatLng(39.98, 116.31);
        click(tab, R.id.iv_local);
        waitForToast("位置设置成功");

        // A second account with no institution: the tab shows the join prompt and its button leads
        // to the search screen.
        login("13800000004");
        tab = tab2();
        assertTrue(texts(tab.getWindow().getDecorView()).contains("您还没有加入机构"));
        click(tab, R.id.tbn_go);
        next(SearchActivity.class);
    }

    /** The parent's cameras are listed and the chosen one plays its stream. */
    @Test
    public void classCameras() throws Exception {
        // Cleared because the field is static and outlives a single test, so the list comes from
        // this test's load.
        MyCameraActivity.CameraList = null;
        login(PARENT);
        click(tab2(), R.id.ll_my_class);
        MyCameraActivity cam = start(MyCameraActivity.class, started());
        ListView cams = list(cam, R.id.camera);
        waitUntil(() -> rows(cams).equals("一楼教室|午休室|活动区|"));
        // Tapping index 1 picks the second camera; its stream address is what the video view must
        // end up holding.
        shadowOf(cams).performItemClick(1);
        assertEquals("rtsp://camera.example/org1/2", shadowOf((VideoView) cam.findViewById(R.id.realplay_sv)).getVideoURIString());
    }

    /** Picks a picture from the gallery through the camera icon; the upload starts. */
    private void addPhoto(StudentsWorkActivity work) throws Exception {
        click(work, R.id.photo);
        // The chooser dialog's album entry sends a pick request for result, read back on the next
        // line.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_image_dialog_album).performClick();
        IntentForResult pick = shadowOf(work).getNextStartedActivityForResult();
        // The shadow resolver serves the JPEG bytes for this content address, so reading the
        // picked image needs no real media store.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(work.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(jpeg()));
        // Delivering the OK result with the picked address is what sets off the upload.
        shadowOf(work).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A teacher steps course → student → homework, adds a picture through the camera icon, deletes one and steps back, also before an upload's reply. */
    @Test
    public void portfolioOfTeacher() throws Exception {
        // Three pages: the courses, the students of the second course, then the second student's
        // homework.
        StudentsWorkActivity work = portfolio(TEACHER, "作业辅导 王丽|趣味数学 王丽|少儿英语 王丽|创意美术 王丽|", "李小明 >|张小红 >|", "2024-09-05|2024-09-03||");
        ListView lv = list(work, R.id.list_view);
        // The third row shows no text but is still counted as an item.
        assertEquals(3, data(lv).getCount());

        addPhoto(work);
        // The uploaded picture becomes a fourth item, placed at index 0.
        waitUntil(() -> data(lv).getCount() == 4);
        String pic = String.valueOf(((java.util.Map<?, ?>) data(lv).getItem(0)).get("pic"));
        // The stored pic path must be served back as a JPEG, which shows the upload reached the
        // server.
        assertEquals("image/jpeg", served(pic));

        row(lv, 0).findViewById(R.id.delete).performClick();
        confirm("确定删除该档案？");
        waitForToast("删除成功");
        assertEquals(3, data(lv).getCount());
        // A second upload is started but its reply is not waited for; the upload dialog is kept to
        // check it closes.
        addPhoto(work);
        Dialog upload = ShadowDialog.getLatestDialog();
        click(work, R.id.nav_left);
        // Backing out while the upload is pending must close its dialog and any later one, and
        // return to the students page.
        waitUntil(() -> !upload.isShowing() && !ShadowDialog.getLatestDialog().isShowing() && rows(lv).equals("李小明 >|张小红 >|"));
        click(work, R.id.nav_left);
        waitUntil(() -> rows(lv).startsWith("作业辅导"));
        click(work, R.id.nav_left);
        // Back from the course page ends the screen.
        assertTrue(work.isFinishing());
    }

    /** From a parent's portfolio (courses → own homework), the picture viewer opens at the tapped picture and a tap closes it. */
    @Test
    public void pictureViewer() throws Exception {
        StudentsWorkActivity work = portfolio(PARENT, "作业辅导 王丽|趣味数学 王丽|", "2024-09-05|2024-09-03||");
        ListView lv = list(work, R.id.list_view);
        // A parent gets no add-picture button.
        assertEquals(View.GONE, work.findViewById(R.id.photo).getVisibility());

        row(lv, 1).findViewById(R.id.pic).performClick();
        ShowImageActivity show = start(ShowImageActivity.class, started());
        // Row 1 of three items opens the viewer at page 2 of 3.
        assertEquals("2/3", text(show, R.id.image_page));
        waitUntil(() -> show.findViewById(R.id.image) != null);
        // A down and an up at the same point 50 ms apart form a tap; idling the looper 500 ms lets
        // any delayed tap handling run before the finish check.
        long t = SystemClock.uptimeMillis();
        View image = show.findViewById(R.id.image);
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 235, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 235, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(show.isFinishing());
    }
}
