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
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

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
    /** The data rows of a list, without its pull-to-refresh header and load-more footer. */
    static Adapter data(ListView lv) {
        Adapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static View row(ListView lv, int i) {
        return data(lv).getView(i, null, lv);
    }

    static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data(lv) != null && i < data(lv).getCount(); i++) sb.append(texts(row(lv, i)).trim().replace('\n', ' ')).append('|');
        return sb.toString();
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** Confirms the latest dialog after checking its message. */
    static void confirm(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView()).contains(message));
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** A picture as the gallery or the camera hands it over. */
    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The content type the image host serves a path with: stored uploads come back as JPEG. */
    static String served(String path) throws Exception {
        return new URL("http://images.example/" + path).openConnection().getContentType();
    }

    Tab2Activity tab2() throws Exception {
        Tab2Activity tab = start(Tab2Activity.class);
        waitUntil(() -> tab.findViewById(R.id.mechanism_data).isShown() || tab.findViewById(R.id.mechanism_nodata).isShown());
        return tab;
    }

    /** J18: a bound teacher sees the institution and its entries and sets its position; an unbound parent is sent to the search. */
    @Test
    public void institutionTab() throws Exception {
        login(TEACHER);
        start(Tab3Activity.class);
        waitUntil(() -> WhawkApplication.userInfo.orgInfo == 1);
        Tab2Activity tab = tab2();
        assertEquals("我的机构\n阳光托管中心\n北京市海淀区中关村大街27号\n每日订餐\n我的课堂\n学习档案\n", texts(tab.getWindow().getDecorView()));
        assertTrue(tab.findViewById(R.id.iv_local).isShown());
        MapUtil.nowLatLng = new LatLng(0, 0);
        click(tab, R.id.iv_local);
        waitForToast("未获取到位置");
        MapUtil.nowLatLng = new LatLng(39.98, 116.31);
        click(tab, R.id.iv_local);
        waitForToast("位置设置成功");

        login("13800000004");
        tab = tab2();
        assertTrue(texts(tab.getWindow().getDecorView()).contains("您还没有加入机构"));
        click(tab, R.id.tbn_go);
        assertEquals(SearchActivity.class.getName(), started().getComponent().getClassName());
    }

    /** J24: the parent's cameras are listed and the chosen one plays its stream. */
    @Test
    public void classCameras() throws Exception {
        login(PARENT);
        click(tab2(), R.id.ll_my_class);
        MyCameraActivity cam = start(MyCameraActivity.class, started());
        ListView cams = list(cam, R.id.camera);
        waitUntil(() -> rows(cams).equals("一楼教室|午休室|活动区|"));
        shadowOf(cams).performItemClick(1);
        assertEquals("rtsp://camera.example/org1/2", shadowOf((VideoView) cam.findViewById(R.id.realplay_sv)).getVideoURIString());
    }

    /** J25: a teacher steps course → student → homework, adds a picture from the gallery, deletes one and steps back. */
    @Test
    public void portfolioOfTeacher() throws Exception {
        login(TEACHER);
        click(tab2(), R.id.ll_learning_portfolio);
        StudentsWorkActivity work = start(StudentsWorkActivity.class, started());
        ListView lv = list(work, R.id.list_view);
        waitUntil(() -> rows(lv).equals("作业辅导\n王丽|趣味数学\n王丽|少儿英语\n王丽|创意美术\n王丽|".replace('\n', ' ')));
        shadowOf(lv).performItemClick(1);
        waitUntil(() -> rows(lv).equals("李小明 >|张小红 >|"));
        shadowOf(lv).performItemClick(1);
        waitUntil(() -> rows(lv).equals("2024-09-05|2024-09-03||"));
        assertEquals(3, data(lv).getCount());

        click(work, R.id.nav_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_image_dialog_album).performClick();
        IntentForResult pick = shadowOf(work).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(work.getContentResolver()).registerInputStream(uri, new java.io.ByteArrayInputStream(jpeg()));
        shadowOf(work).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        waitUntil(() -> data(lv).getCount() == 4);
        String pic = String.valueOf(((java.util.Map<?, ?>) data(lv).getItem(0)).get("pic"));
        assertEquals("image/jpeg", served(pic));

        row(lv, 0).findViewById(R.id.delete).performClick();
        confirm("确定删除该档案？");
        waitForToast("删除成功");
        assertEquals(3, data(lv).getCount());
        click(work, R.id.nav_left);
        waitUntil(() -> rows(lv).equals("李小明 >|张小红 >|"));
        click(work, R.id.nav_left);
        waitUntil(() -> rows(lv).startsWith("作业辅导"));
        click(work, R.id.nav_left);
        assertTrue(work.isFinishing());
    }

    /** J26 from a parent's portfolio (courses → own homework): the viewer opens at the tapped picture and a tap closes it. */
    @Test
    public void pictureViewer() throws Exception {
        login(PARENT);
        click(tab2(), R.id.ll_learning_portfolio);
        StudentsWorkActivity work = start(StudentsWorkActivity.class, started());
        ListView lv = list(work, R.id.list_view);
        waitUntil(() -> rows(lv).equals("作业辅导 王丽|趣味数学 王丽|"));
        shadowOf(lv).performItemClick(1);
        waitUntil(() -> rows(lv).equals("2024-09-05|2024-09-03||"));
        assertEquals(View.GONE, work.findViewById(R.id.photo).getVisibility());

        row(lv, 1).findViewById(R.id.pic).performClick();
        ShowImageActivity show = start(ShowImageActivity.class, started());
        assertEquals("2/3", ((TextView) show.findViewById(R.id.image_page)).getText().toString());
        waitUntil(() -> show.findViewById(R.id.image) != null);
        long t = SystemClock.uptimeMillis();
        View image = show.findViewById(R.id.image);
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 235, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 235, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(show.isFinishing());
    }
}
