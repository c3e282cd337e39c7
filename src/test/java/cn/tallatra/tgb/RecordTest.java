/*
 * Drives the schedule, class-record, sign-in and praise, and message screens as the teacher or
 * parent account, opening each from the profile tab. Replies arrive on network threads and reach
 * the views only while the main looper idles, so every check first waits with waitForText or
 * waitUntil. Assertions match substrings of texts(). It joins each visible TextView's text, or its
 * hint, with newlines in view order, so expected strings follow layout order and visibility.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.tallatra.tgb.dev.activity.mine.MyMessagesActivity;
import cn.tallatra.tgb.dev.activity.mine.SigninLikeActivity;

/** Class schedule, attending students, class records, sign-in and praise, messages. */
public class RecordTest extends ScreenTest {
    /**
     * LocalDate.toString gives the ISO yyyy-MM-dd form. Record lists and the sign-in screen are
     * expected to print dates the same way.
     */
    private static final String TODAY = LocalDate.now().toString();

    /** A parent's week with lesson counts; each lesson with its teacher and the lessons left. */
    @Test
    public void parentSchedule() throws Exception {
        Activity week = open(profile(PARENT), R.id.ll_schedule);
        View content = week.findViewById(android.R.id.content);
        waitForText(content, "王丽");
        String shown = texts(content);
        // Each day label is followed by its lesson count, 1, 2, 1, 2, 1 from Monday to Friday.
        // Saturday and Sunday have no count, so their labels run straight into each other.
        assertTrue(shown, shown.contains("周一\n1\n周二\n2\n周三\n1\n周四\n2\n周五\n1\n周六\n周日\n")
                && shown.contains("作业辅导一班\n(16:30-18:00)\n作业辅导\n101教室\n王丽\n剩余8节\n"));
        // Clicking rl_1 changes the day whose lessons are listed, so a class name not in the first
        // listing is waited for.
        click(week, R.id.rl_1);
        waitForText(content, "趣味数学A班");
    }

    /** A teacher's lesson shows its number of students and opens the attending students. */
    @Test
    public void teacherLessonOpensStudents() throws Exception {
        Activity week = open(profile(TEACHER), R.id.ll_schedule);
        ListView list = list(week, R.id.listview);
        waitForText(list, "作业辅导一班");
        // For a teacher the "2" after the classroom is the number of students attending that
        // lesson.
        assertTrue(texts(list), texts(list).contains("101教室\n2\n"));
        // getChildAt indexes on-screen child views, not adapter rows. The click goes to the
        // teacher area of child 1.
        list.getChildAt(1).findViewById(R.id.ll_teacher).performClick();
        // The click only queues an intent; openNext builds the activity it names.
        Activity students = openNext();
        waitForText(students.findViewById(R.id.listView), "张小红");
        assertTrue(texts(students.findViewById(R.id.listView)).contains("李小明\n剩余8节\n张小红\n剩余8节\n"));
    }

    /** A teacher's records count the signed students; the filter shows one student on one day. */
    @Test
    public void teacherRecordsFilteredByStudent() throws Exception {
        Activity log = open(profile(TEACHER), R.id.rl_class_record);
        ListView list = list(log, R.id.list_view);
        waitForText(list, TODAY);
        // Before filtering, the row counts 2 students not arrived and 0 arrived, each count
        // followed by "人".
        assertTrue(texts(list), texts(list).contains(TODAY + "\n作业辅导一班\n(16:30-18:00)\n作业辅导\n101教室\n未到\n2\n人\n已到\n0\n人\n"));
        Dialog d = filter(log);
        waitForText(d.findViewById(R.id.stu), "李小明");
        // Selects the row at position 1 of the student spinner's popup.
        pick(d, R.id.stu, 1);
        d.findViewById(R.id.dialog_confirm).performClick();
        // Filtered rows show a single status instead of counts, so the absence of "人" shows the
        // list has reloaded with the filter.
        waitUntil(() -> texts(list).contains("101教室\n未到\n") && !texts(list).contains("人\n"));
        assertTrue(texts(list), texts(list).contains(TODAY + "\n作业辅导一班\n(16:30-18:00)\n作业辅导\n101教室\n未到\n"));
        // Yesterday's date must be gone, so the filter limits the day as well as the student.
        assertFalse(texts(list), texts(list).contains(LocalDate.now().minusDays(1).toString()));
    }

    /** A parent's own records, signed or not, then only today's. */
    @Test
    public void parentRecordsFilteredByDay() throws Exception {
        Activity log = open(profile(PARENT), R.id.rl_class_record);
        ListView list = list(log, R.id.list_view);
        // The wait targets the arrived status, so the list has loaded signed records as well as
        // today's unsigned one.
        waitForText(list, "已到");
        assertTrue(texts(list), texts(list).contains(TODAY + "\n作业辅导一班\n(16:30-18:00)\n作业辅导\n101教室\n未到\n"));
        Dialog d = filter(log);
        // A parent gets no student choice, so the spinner's container is hidden.
        assertEquals(View.GONE, d.findViewById(R.id.stu_container).getVisibility());
        d.findViewById(R.id.dialog_confirm).performClick();
        // Confirming the default filter keeps today's record and drops every arrived record.
        waitUntil(() -> texts(list).contains(TODAY) && !texts(list).contains("已到"));
    }

    /** Sign an unsigned student, then praise the signed one with three stars; no choice, no star, no students get their toasts. */
    @Test
    public void signAndPraise() throws Exception {
        Activity log = open(profile(TEACHER), R.id.rl_class_record);
        ListView list = list(log, R.id.list_view);
        waitForText(list, TODAY);
        // Position 1 is the first data row after the list's header; clicking it queues the sign-in
        // and praise screen for that record.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity like = openNext();
        View content = like.findViewById(android.R.id.content);
        waitForText(content, "张小红");
        assertTrue(texts(content), texts(content).contains(TODAY + "\n作业辅导一班\n(16:30-18:00)\n作业辅导\n未签到\n李小明\n张小红\n签到\n点赞"));

        // Signing with nobody selected is refused with a toast.
        click(like, R.id.sign_container);
        waitForToast("请选择学生");
        ((ViewGroup) like.findViewById(R.id.noSign)).getChildAt(0).performClick();
        click(like, R.id.sign_container);
        waitForToast("签到成功");
        // After signing, 李小明 moves from the unsigned group to the signed one.
        waitForText(content, "未签到\n张小红\n已签到\n李小明\n");

        ((ViewGroup) like.findViewById(R.id.signed)).getChildAt(0).performClick();
        click(like, R.id.like_container);
        // The star dialog is not kept by the screen, so the latest dialog shown is taken.
        Dialog stars = ShadowDialog.getLatestDialog();
        stars.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("请选择星级");
        stars.findViewById(R.id.star3_container).performClick();
        stars.findViewById(R.id.dialog_confirm).performClick();
        waitForToast("点赞成功");
        waitForText(content, "已签到\n李小明\n已点赞\n李小明\n");
        // A successful praise also closes the star dialog.
        assertFalse(stars.isShowing());

        // recordId is static and read when the screen starts, so it must be set before start.
        // Record 999 is expected not to exist.
        SigninLikeActivity.recordId = 999;
        Activity none = start(SigninLikeActivity.class);
        waitForToast("上课记录不存在");
        click(none, R.id.sign_container);
        waitForToast("请选择学生");
        // The latest toast already reads "请选择学生", so without the reset the next wait would pass
        // before the like button had shown anything.
        ShadowToast.reset();
        click(none, R.id.like_container);
        waitForToast("请选择学生");
    }

    /** Swipe a message, confirm, and it is gone; a row opens the message. */
    @Test
    public void messagesDeleteAndOpen() throws Exception {
        Activity msgs = open(profile(PARENT), R.id.rl_my_message);
        ListView list = list(msgs, R.id.list_view);
        waitForText(list, "欢迎加入阳光托管中心");
        assertTrue(texts(list).contains("订餐通知\n2024-09-10 15:00:00\n下周起午餐新增清蒸鱼，欢迎订餐。\n课程提醒\n"));

        View row = list.getChildAt(2);
        // y is the vertical centre of row 2 and w the list width.
        float y = (row.getTop() + row.getBottom()) / 2f, w = list.getWidth();
        // A leftward drag of 280 px opens the row's swipe menu; the tap at w - 10 then hits the
        // right edge that the drag exposed.
        touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
        touch(list, MotionEvent.ACTION_MOVE, w - 150, y);
        touch(list, MotionEvent.ACTION_MOVE, w - 300, y);
        touch(list, MotionEvent.ACTION_UP, w - 300, y);
        touch(list, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(list, MotionEvent.ACTION_UP, w - 10, y);
        // Checks the message text of the latest dialog, then clicks its SweetAlert confirm button.
        confirm("是否删除该消息？");
        waitForToast("删除成功");
        // Only the swiped 课程提醒 message is gone; the neighbouring rows stay.
        waitUntil(() -> texts(list).contains("订餐通知") && !texts(list).contains("课程提醒"));
        assertTrue(texts(list).contains("欢迎加入阳光托管中心"));

        list.performItemClick(list.getChildAt(1), 1, 0);
        Activity msg = openNext();
        // The detail screen indents the body with two full-width spaces.
        waitForText(msg.findViewById(android.R.id.content), "订餐通知\n2024-09-10 15:00:00\n　　下周起午餐新增清蒸鱼，欢迎订餐。");
    }

    /** A user without messages gets one no-data picture, however often the list reloads. */
    @Test
    public void noMessagesShowOnePicture() throws Exception {
        login("13800000004");
        // create() alone runs only the load from onCreate; start and resume come later.
        ActivityController<MyMessagesActivity> c = Robolectric.buildActivity(MyMessagesActivity.class).create();
        ListView list = list(c.get(), R.id.list_view);
        waitUntil(() -> list.getVisibility() == View.GONE);
        // shown again by hand, so that the reload on resume is seen to hide it once more
        list.setVisibility(View.VISIBLE);
        // Resuming reloads the list, which should hide it again without adding another picture.
        c.start().resume();
        waitUntil(() -> list.getVisibility() == View.GONE);
        ViewGroup parent = (ViewGroup) list.getParent();
        int pictures = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Exact class comparison counts plain ImageViews only, not subclasses of ImageView.
            if (parent.getChildAt(i).getClass() == ImageView.class) pictures++;
        }
        assertEquals(1, pictures);
    }

    /**
     * The nav_right button opens the filter dialog; the screen keeps no reference, so the latest
     * dialog shown is used.
     */
    private Dialog filter(Activity a) {
        click(a, R.id.nav_right);
        return ShadowDialog.getLatestDialog();
    }

    private void touch(View v, int action, float x, float y) {
        // Down time and event time are both now and the meta state is 0. Each event of a gesture
        // is built this way and sent straight to the view.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
