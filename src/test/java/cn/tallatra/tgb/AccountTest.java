/*
 * Robolectric tests of login, registration, password reset and change, personal information and
 * logout, driven through ScreenTest's start, click, type and wait helpers against the test
 * server's PARENT and TEACHER accounts. A click records an intent, assertOpened takes it from the
 * queue, and start builds the target activity from it. Server replies arrive asynchronously, so
 * results are awaited through toasts or static fields. They are then checked in
 * WhawkApplication.userInfo, the saved UserInfo and the push tag set in shared preferences.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.bean.UserInfo;
import cn.tallatra.tgb.dev.activity.institution.MyCameraActivity;
import cn.tallatra.tgb.dev.activity.login.AgreeActivity;
import cn.tallatra.tgb.dev.activity.login.ForgetPwdActivity;
import cn.tallatra.tgb.dev.activity.login.LoginActivity;
import cn.tallatra.tgb.dev.activity.login.RegisterActivity;
import cn.tallatra.tgb.dev.activity.login.UpdatePwdActivity;
import cn.tallatra.tgb.dev.activity.mine.InfoDetailActivity;
import cn.tallatra.tgb.dev.tab.MainTabActivity;
import cn.tallatra.tgb.dev.tab.Tab1Activity;
import cn.tallatra.tgb.dev.tab.Tab3Activity;

public class AccountTest extends ScreenTest {
    /** From the home tab's 登录: an empty phone and a wrong password get their messages; the right one saves the user and opens the main screen. */
    @Test
    public void login() throws Exception {
        // Cleared first so that the wait below can tell when the camera list has been fetched
        // after login.
        MyCameraActivity.CameraList = null;
        // The static flag is set explicitly because its value may persist from another test in the
        // same process.
        LoginActivity.isTab = true;
        click(start(Tab1Activity.class), R.id.ll_login);
        // Starting from the intent the tap produced gives the login screen the same extras a real
        // tap would.
        LoginActivity login = start(LoginActivity.class, assertOpened(LoginActivity.class));
        click(login, R.id.submit);
        // An empty phone number is rejected before any request, so the latest toast can be read
        // without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, PARENT);
        type(login, R.id.password, "1234567");
        click(login, R.id.submit);
        // A wrong password needs the server's reply, hence the wait. loginKey stays null because
        // no session was granted.
        waitForToast("密码错误");
        assertNull(WhawkApplication.userInfo.loginKey);

        type(login, R.id.password, PASSWORD);
        click(login, R.id.submit);
        // Login is complete once the camera list has been fetched, which happens after the main
        // screen has opened.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return MyCameraActivity.CameraList != null;
            }
        });
        assertOpened(MainTabActivity.class);
        assertTrue(login.isFinishing());
        UserInfo saved = UserInfo.load(login);
        // These are the parent account's values on the test server: uid 2 and type 3.
        assertTrue(saved.loginKey != null && saved.uid == 2 && saved.type == 3);
        assertEquals("李小明 中关村第一小学 三年级", saved.name + " " + saved.school + " " + saved.grade);
        // Login registers the uid as a push tag, so "2" must be in the stored set.
        assertTrue(pushTags().contains("2"));
    }

    /** From the login tab 1 asked for: a code from the server's message, the countdown, the confirmation check; registered, logged in, the asking screen back on tab 0, and able to log in later. */
    @Test
    public void register() throws Exception {
        MainTabActivity main = start(MainTabActivity.class);
        // Tab 1 requires a login, so selecting it makes the app ask; answerLogin returns the login
        // screen that was opened.
        main.mTabHost.setCurrentTab(1);
        LoginActivity login = answerLogin(main);
        click(login, R.id.nav_right);
        RegisterActivity reg = start(RegisterActivity.class, assertOpened(RegisterActivity.class));
        String phone = "13900000009";
        type(reg, R.id.et_phone, phone);
        // The code comes back in the server's toast. While the countdown runs, the send button
        // must be disabled.
        String code = askCode(reg);
        assertTrue(text(reg, R.id.sendValide).endsWith("秒后重新获取") && !reg.findViewById(R.id.sendValide).isEnabled());
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_pwd, PASSWORD);
        type(reg, R.id.et_confirmPwd, "1234567");
        type(reg, R.id.et_name, "孙悟");
        click(reg, R.id.bt_submit);
        // The mismatch is checked locally, so the toast shows at once.
        assertEquals("确认密码与密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_confirmPwd, PASSWORD);
        click(reg, R.id.bt_submit);
        waitUntil(LOGGED_IN);
        assertOpened(MainTabActivity.class);
        assertTrue(reg.isFinishing());
        // After the login result reaches main, it must be back on tab 0 with the new user's name
        // and phone in memory.
        returnLogin(main, login);
        assertEquals(0, main.mTabHost.getCurrentTab());
        assertEquals("孙悟 " + phone, WhawkApplication.userInfo.name + " " + WhawkApplication.userInfo.phone);

        // Clearing loginKey forces a real login, which proves that the new account's password was
        // stored.
        WhawkApplication.userInfo.loginKey = null;
        login(phone);
        assertEquals(3, WhawkApplication.userInfo.type);
    }

    /** The register screen's agreement link shows the server's text. */
    @Test
    public void agreement() throws Exception {
        click(start(RegisterActivity.class), R.id.tv_agree);
        final AgreeActivity agree = start(AgreeActivity.class, assertOpened(AgreeActivity.class));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The agreement text loads asynchronously, so the test polls for it.
                return text(agree, R.id.agree_text).contains("注册即表示您同意");
            }
        });
    }

    /** A code for a registered phone resets the password; back to login, where the new one works and the old not. */
    @Test
    public void forgottenPassword() throws Exception {
        // Set false here because the static value may carry over from a test that set it true.
        LoginActivity.isTab = false;
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgot);
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, assertOpened(ForgetPwdActivity.class));
        // Ten digits fail the phone check before any request, so the toast is immediate.
        type(forget, R.id.et_phone, "1380000000");
        click(forget, R.id.sendValide);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_phone, PARENT);
        type(forget, R.id.et_code, askCode(forget));
        type(forget, R.id.password, "654321");
        click(forget, R.id.bt_submit);
        waitForToast("密码重置成功，请重新登录");
        assertTrue(forget.isFinishing());
        // The reset changed the password on the server, so the login helper expects PASSWORD to be
        // refused.
        onlyNewPasswordWorks(start(LoginActivity.class, assertOpened(LoginActivity.class)), "654321");
    }

    /** A wrong old password gets the server's message; the change toasts, closes, and the next login needs the new one. */
    @Test
    public void changePassword() throws Exception {
        login(PARENT);
        Tab3Activity tab3 = start(Tab3Activity.class);
        click(tab3, R.id.rl_update_password);
        UpdatePwdActivity upd = start(UpdatePwdActivity.class, assertOpened(UpdatePwdActivity.class));
        // 111111 is not the account's password, so the server refuses it and the screen stays
        // open.
        type(upd, R.id.et_old_password, "111111");
        type(upd, R.id.et_new_password, "abcdef");
        type(upd, R.id.et_confirm_password, "abcdef");
        click(upd, R.id.btn_ok);
        waitForToast("旧密码错误");
        assertFalse(upd.isFinishing());
        type(upd, R.id.et_old_password, PASSWORD);
        click(upd, R.id.btn_ok);
        waitForToast("密码修改成功");
        assertTrue(upd.isFinishing());

        // Clearing loginKey ends the session in memory, so the login screen performs a real login.
        WhawkApplication.userInfo.loginKey = null;
        onlyNewPasswordWorks(start(LoginActivity.class), "abcdef");
    }

    /** The old password gets the server's message; the new one logs in. */
    private void onlyNewPasswordWorks(LoginActivity login, String newPassword) throws Exception {
        // Always uses PARENT, so it fits only tests that changed that account's password.
        type(login, R.id.phone, PARENT);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.submit);
        waitForToast("密码错误");
        type(login, R.id.password, newPassword);
        click(login, R.id.submit);
        waitUntil(LOGGED_IN);
    }

    /** A parent reads name, phone, institution, grade and school; a teacher edits name and phone (empty name, bad phone checked). */
    @Test
    public void personalInformation() throws Exception {
        login(PARENT);
        final InfoDetailActivity parent = openInfo();
        // texts joins every visible text under the decor view, so each value is found whichever
        // view holds it.
        String shown = texts(parent.getWindow().getDecorView());
        for (String s : new String[]{"李小明", PARENT, "阳光托管中心", "三年级", "中关村第一小学"}) {
            assertTrue(shown, shown.contains(s));
        }
        // A parent's name field is disabled, so only teachers can edit.
        assertFalse(parent.findViewById(R.id.et_name).isEnabled());

        WhawkApplication.userInfo.loginKey = null;
        login(TEACHER);
        InfoDetailActivity teacher = openInfo();
        assertEquals("王丽", text(teacher, R.id.et_name));
        // A single space counts as an empty name, so the name is trimmed before the check.
        type(teacher, R.id.et_name, " ");
        click(teacher, R.id.nav_right);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(teacher, R.id.et_name, "王丽华");
        // 2380000001 fails the phone rule twice: it starts with 2 and has only 10 digits.
        type(teacher, R.id.et_phone, "2380000001");
        click(teacher, R.id.nav_right);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        type(teacher, R.id.et_phone, "13800000011");
        click(teacher, R.id.nav_right);
        waitForToast("修改成功");
        // Reopening the screen fetches the data again, which proves that the change was saved on
        // the server.
        InfoDetailActivity again = openInfo();
        assertEquals("王丽华 13800000011", text(again, R.id.et_name) + " " + text(again, R.id.et_phone));
    }

    /** Cancel keeps the user; confirming 退出登录 clears and saves loginKey, removes the push tag and opens the main screen on tab 0. */
    @Test
    public void logOut() throws Exception {
        login(PARENT);
        assertTrue(pushTags().contains("2"));
        // Drains every started intent queued so far, so that assertOpened later sees only intents
        // from the logout.
        while (started() != null) {
        }
        Tab3Activity tab3 = start(Tab3Activity.class);
        // Set to "2" so that the final check proves logout resets it to "0".
        MainTabActivity.tabId = "2";
        click(tab3, R.id.rl_exit_login);
        // Cancel is tapped on the latest dialog. The session and the screen must be left as they
        // were.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertTrue(WhawkApplication.userInfo.loginKey != null && !tab3.isFinishing());
        click(tab3, R.id.rl_exit_login);
        confirm();
        assertNull(WhawkApplication.userInfo.loginKey);
        // Both the in-memory and the persisted loginKey must be null, so a restart would not
        // restore the session.
        assertNull(UserInfo.load(tab3).loginKey);
        assertFalse(pushTags().contains("2"));
        assertOpened(MainTabActivity.class);
        assertEquals("0", MainTabActivity.tabId);
        assertTrue(tab3.isFinishing());
    }

    private InfoDetailActivity openInfo() throws Exception {
        Tab3Activity tab3 = start(Tab3Activity.class);
        click(tab3, R.id.rl_info_detail);
        final InfoDetailActivity info = start(InfoDetailActivity.class, assertOpened(InfoDetailActivity.class));
        // The phone field is filled only when the asynchronous info load finishes.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(info, R.id.et_phone).length() > 0;
            }
        });
        return info;
    }

    /** Sends for a code and reads it from the server's message. */
    private String askCode(Activity a) throws Exception {
        click(a, R.id.sendValide);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                return t != null && t.startsWith("验证码已发送：");
            }
        });
        // The prefix 验证码已发送： is 7 characters long, so the rest of the toast is the code.
        return ShadowToast.getTextOfLatestToast().substring(7);
    }

    /**
     * Takes started intents in order until one targets cls. Unrelated intents are consumed and
     * lost, and null means the queue is empty.
     */
    private Intent assertOpened(Class<?> cls) {
        Intent i;
        do {
            i = started();
        } while (i != null && !i.getComponent().getClassName().equals(cls.getName()));
        assertTrue(cls.getSimpleName() + " not opened", i != null);
        return i;
    }

    /**
     * Returns null if no tag set was ever saved.
     */
    private static Set<String> pushTags() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("push", Context.MODE_PRIVATE)
                .getStringSet("tags", null);
    }
}
