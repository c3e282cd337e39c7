package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.dev.activity.login.LoginActivity;
import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.dev.tab.Tab3Activity;
import server.StubServer;

/** Runs the app's screens under Robolectric against the server stand-in, reached through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected static final String TEACHER = "13800000001", PARENT = "13800000002", PASSWORD = "123456";
    protected static final Callable<Boolean> LOGGED_IN = new Callable<Boolean>() {
        public Boolean call() {
            return WhawkApplication.userInfo.loginKey != null;
        }
    };
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: the network runs on threads of its own. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected void waitForText(final View v, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(v).contains(text);
            }
        });
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the screens started last, or null. */
    protected Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected Intent next(Class<?> cls) throws Exception {
        return next(cls.getName());
    }

    /** The next started intent for this class or action, skipping others; waits for a reply that starts it. */
    protected Intent next(String what) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Intent i = started();
            if (i == null) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            } else if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + what);
    }

    /** Starts the screen that started() names, as Android would. */
    protected Activity openNext() throws Exception {
        Intent next = started();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Clicks the entry and starts the screen it asks for. */
    protected Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return openNext();
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Logs in through the real login screen. */
    protected void login(String phone) throws Exception {
        LoginActivity.isTab = false;
        WhawkApplication.userInfo.loginKey = null;
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phone, phone);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.submit);
        waitUntil(LOGGED_IN);
    }

    /** The login screen that a tab of the main screen asked for, started as Android would. */
    protected LoginActivity answerLogin(MainTabActivity main) {
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());
        assertTrue(LoginActivity.isTab);
        return start(LoginActivity.class, asked);
    }

    /** Hands the closed login screen's result back to the main screen that asked for it. */
    protected void returnLogin(MainTabActivity main, LoginActivity login) {
        ShadowActivity sl = shadowOf(login);
        assertTrue(login.isFinishing());
        shadowOf(main).receiveResult(login.getIntent(), sl.getResultCode(), sl.getResultIntent());
    }

    /** Logs in and shows the profile tab, with the screens the login started passed over. */
    protected Tab3Activity profile(String phone) throws Exception {
        login(phone);
        while (started() != null) {
        }
        return start(Tab3Activity.class);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The data rows of a list, without its pull-to-refresh header and load-more footer. */
    protected static Adapter data(ListView lv) {
        Adapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    protected static View row(ListView lv, int i) {
        return data(lv).getView(i, null, lv);
    }

    /** Each data row's texts on one line, ended by '|'. */
    protected static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; data(lv) != null && i < data(lv).getCount(); i++) sb.append(texts(row(lv, i)).trim().replace('\n', ' ')).append('|');
        return sb.toString();
    }

    /** The texts of the list's item at this position, its headers counted. */
    protected static String itemText(ListView lv, int position) {
        return texts(lv.getAdapter().getView(position, null, lv));
    }

    /** The texts of the dialogs showing, oldest first. */
    protected static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        String s = "";
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) s += texts(d.getWindow().getDecorView());
        }
        return s;
    }

    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Confirms the latest dialog after checking its message. */
    protected static void confirm(String message) {
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        confirm();
    }

    /** In a dialog: opens the spinner and clicks the row at that position of its popup. */
    protected static void pick(Dialog d, int spinner, int position) {
        d.findViewById(spinner).performClick();
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        lv.getAdapter().getView(position, null, lv).performClick();
    }

    /** A picture as the gallery or the camera hands it over. */
    protected static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The content type the image host serves a path with: stored uploads come back as JPEG. */
    protected static String served(String path) throws Exception {
        return new URL("http://images.example/" + path).openConnection().getContentType();
    }

    /** Every text the view shows, in order, for assertions on what a user reads. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
