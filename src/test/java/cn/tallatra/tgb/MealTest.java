/*
 * Robolectric tests of meal ordering: a parent's and a teacher's everyday orders, choosing dishes,
 * ordering for students who have no meal, and the teacher's specialties and their upload. Each
 * test enters through everydayOrder, which logs in, opens the order screen from the institution
 * tab and keeps its controller in the orders field. Later steps pause and resume that controller
 * to make the screen show orders placed since. Some tests first blank a picture in server.store so
 * a row must fall back to the no_pic drawable, checked through recycledPicture on a reused row
 * view. settles fails a test whose dish list keeps scheduling main-looper work.
 */
package cn.tallatra.tgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import cn.tallatra.tgb.dev.activity.main.SelectStudentActivity;
import cn.tallatra.tgb.dev.activity.main.ShowImageActivity;
import cn.tallatra.tgb.dev.activity.meal.DoMealActivity;
import cn.tallatra.tgb.dev.activity.meal.DoMealDetailActivity;
import cn.tallatra.tgb.dev.activity.meal.EverydayOrderActivity;
import cn.tallatra.tgb.dev.activity.meal.TodayMenusActivity;
import cn.tallatra.tgb.dev.activity.meal.UploadTodayMenusActivity;

public class MealTest extends ScreenTest {
    /**
     * Controller of the last order screen opened by everydayOrder; pausing and resuming it makes
     * the screen reload after an order.
     */
    ActivityController<EverydayOrderActivity> orders;

    /** The everyday order screen, opened from the institution tab, once its list has loaded. */
    EverydayOrderActivity everydayOrder(String phone) throws Exception {
        login(phone);
        click(start(cn.tallatra.tgb.dev.tab.Tab2Activity.class), R.id.ll_everyday_order);
        // Built as a controller instead of through start so the screen can later be paused and
        // resumed.
        orders = Robolectric.buildActivity(EverydayOrderActivity.class, started()).setup();
        ListView lv = list(orders.get(), R.id.list_view);
        // The list counts as loaded once a known dish appears in its rows.
        waitUntil(() -> rows(lv).contains("米饭"));
        return orders.get();
    }

    /** Runs the main looper's due tasks, false if they keep coming (a layout that never ends). */
    static boolean settles() {
        // 500 tasks is the bound: idle within it means the work has finished, otherwise it is
        // judged never to end.
        for (int i = 0; i < 500; i++) {
            // Checked before each task so a looper that is already idle returns true at once.
            if (shadowOf(Looper.getMainLooper()).isIdle()) return true;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return false;
    }

    /** A parent's lunch and dinner orders, the ordering label, cancelling an order, the link to the specialties. */
    @Test
    public void everydayOrder() throws Exception {
        EverydayOrderActivity eo = everydayOrder(PARENT);
        ListView lv = list(eo, R.id.list_view);
        // Each \\S+ lets one word of the first row vary between runs, while the dishes with price,
        // count and cancel label are fixed.
        assertTrue(rows(lv), rows(lv).matches("李小明 \\S+ \\S+ 米饭 ¥ 2 × 1 取消订餐\\|红烧肉 ¥ 12 × 1 取消订餐\\|紫菜蛋花汤 ¥ 3 × 1 取消订餐\\|"));
        // The ordering label takes one of two texts, so the check accepts either as long as it is
        // shown.
        assertTrue(text(eo, R.id.ordering).matches("订餐|明日订餐") && eo.findViewById(R.id.ordering).isShown());
        assertTrue(!eo.findViewById(R.id.ll_no_meal).isShown());
        click(eo, R.id.dinner);
        // The dinner tab replaces the rows with the dinner order.
        waitUntil(() -> rows(lv).contains("馒头 ¥ 1 × 2 取消订餐|宫保鸡丁 ¥ 10 × 1 取消订餐|"));

        // Cancelling the first dinner row takes the whole dinner order, so the list is left empty
        // and hidden.
        row(lv, 0).findViewById(R.id.cancel).performClick();
        confirm("确定取消订餐？");
        waitForToast("取消成功");
        waitUntil(() -> data(lv).getCount() == 0 && !lv.isShown());
        click(eo, R.id.tv_upshow_special);
        // The specialties link must start TodayMenusActivity, checked by the class of the intent
        // the click sent.
        assertEquals(TodayMenusActivity.class.getName(), started().getComponent().getClassName());
    }

    /** A row's picture, shown in place of the row at that position of the list, as a recycled row is. */
    static ImageView recycledPicture(ListView lv, int position) {
        // Row 0's view is passed back to getView as the reused view for another position.
        View recycled = row(lv, 0);
        ImageView pic = (ImageView) recycled.findViewById(R.id.pic);
        // Red marks stale content: if getView leaves it, the picture was not reset for the new
        // position.
        pic.setImageDrawable(new ColorDrawable(Color.RED));
        data(lv).getView(position, recycled, lv);
        return pic;
    }

    /** Categories and dishes (one without a picture), the empty order's toast, the total, the detail, and a second lunch confirmed. */
    @Test
    public void ordering() throws Exception {
        // The dish with id 2 gets an empty picture so its row must fall back to no_pic.
        server.store.find("foods", "id", 2L).put("pic", "");
        EverydayOrderActivity eo = everydayOrder(PARENT);
        click(eo, R.id.nav_right);
        DoMealActivity meal = start(DoMealActivity.class, started());
        ListView dishes = list(meal, R.id.lv_right), types = list(meal, R.id.lv_Left);
        waitUntil(() -> rows(types).equals("主食|荤菜|素菜|汤品|"));
        assertTrue(rows(dishes), rows(dishes).startsWith("主食 米饭 ¥ 2 0|馒头 ¥ 1 0|荤菜 红烧肉 ¥ 12 0|宫保鸡丁 ¥ 10 0|"));
        // The picture at position 1 must be no_pic even though the view came from row 0.
        assertEquals(R.drawable.no_pic, shadowOf(recycledPicture(dishes, 1).getDrawable()).getCreatedFromResId());
        // Submitting with nothing chosen is refused with a toast.
        click(meal, R.id.submit);
        waitForToast("您还未选择菜品");

        // Choosing the last category and then the first must each leave the main looper idle
        // within the bound of settles.
        shadowOf(types).performItemClick(3);
        assertTrue("the dish list settles after a category is chosen", settles());
        shadowOf(types).performItemClick(0);
        // Two of the 2-yuan dish in row 0 and one of the 12-yuan dish in row 2: 2 × 2 + 12 = 16.
        row(dishes, 0).findViewById(R.id.add).performClick();
        row(dishes, 0).findViewById(R.id.add).performClick();
        row(dishes, 2).findViewById(R.id.add).performClick();
        assertEquals("16", text(meal, R.id.sum));
        click(meal, R.id.submit);
        DoMealDetailActivity detail = start(DoMealDetailActivity.class, started());
        // The detail lists only the chosen dishes with their counts.
        assertEquals("米饭 ￥2 ×2|红烧肉 ￥12 ×1|", rows(list(detail, R.id.list_view_meal)));
        assertEquals("16", text(detail, R.id.sum));
        click(detail, R.id.submit);
        // The already-ordered warning comes as a SweetAlertDialog, so wait for that type before
        // confirming it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof cn.pedant.SweetAlert.SweetAlertDialog);
        confirm("李小明已订过");
        waitForToast("订餐成功");
        // Both ordering screens finish once the order is placed.
        assertTrue(detail.isFinishing() && meal.isFinishing());
        // Pause and resume make the order screen reload; it then holds five items.
        orders.pause().resume();
        waitUntil(() -> data(list(eo, R.id.list_view)).getCount() == 5);
    }

    /** A teacher's everyday order and students without a meal: cancel a student's lunch, then order for both students without a meal; a second tap takes a choice back. */
    @Test
    public void studentsWithoutMeal() throws Exception {
        EverydayOrderActivity eo = everydayOrder(TEACHER);
        // One student starts without a meal; cancelling a lunch raises the count to 2.
        assertEquals("1", text(eo, R.id.no_meal_num));
        row(list(eo, R.id.list_view), 0).findViewById(R.id.cancel).performClick();
        confirm("确定取消订餐？");
        waitForToast("取消成功");
        waitUntil(() -> text(eo, R.id.no_meal_num).equals("2"));

        click(eo, R.id.ll_no_meal);
        SelectStudentActivity select = start(SelectStudentActivity.class, started());
        ListView students = list(select, R.id.list_view);
        waitUntil(() -> rows(students).equals("李小明|张小红|"));
        // Tapping the same row twice selects and then deselects it, so saving with no choice gives
        // the prompt.
        row(students, 0).performClick();
        row(students, 0).performClick();
        click(select, R.id.save);
        waitForToast("请选择要订餐的学生");
        // Both students without a meal are chosen.
        row(students, 0).performClick();
        row(students, 1).performClick();
        click(select, R.id.save);
        DoMealActivity meal = start(DoMealActivity.class, started());
        ListView dishes = list(meal, R.id.lv_right);
        // The adapter is checked for null first because it may not be set before the dishes load.
        waitUntil(() -> data(dishes) != null && data(dishes).getCount() == 9);
        // Row 2 is the 12-yuan dish.
        row(dishes, 2).findViewById(R.id.add).performClick();
        click(meal, R.id.submit);
        DoMealDetailActivity detail = start(DoMealDetailActivity.class, started());
        // The two students may be listed in either order.
        assertTrue(rows(list(detail, R.id.list_view_stu)).matches("(李小明 移除\\|张小红|张小红 移除\\|李小明) 移除\\|"));
        // One 12-yuan dish for two students: 2 × 12 = 24.
        assertEquals("24", text(detail, R.id.sum));
        click(detail, R.id.submit);
        waitForToast("订餐成功");
        // All three screens of the flow finish after the order.
        assertTrue(select.isFinishing() && meal.isFinishing() && detail.isFinishing());
        orders.pause().resume();
        // After the reload no student lacks a meal, so the no-meal bar is hidden.
        waitUntil(() -> !eo.findViewById(R.id.ll_no_meal).isShown());
    }

    /** The teacher's specialties (one without a picture), deleting one after confirming, and a picture opening the viewer. */
    @Test
    public void specialties() throws Exception {
        // The specialty with id 2 gets an empty picture so its row must fall back to no_pic.
        server.store.find("specialties", "id", 2L).put("pic", "");
        click(everydayOrder(TEACHER), R.id.tv_upshow_special);
        TodayMenusActivity menus = start(TodayMenusActivity.class, started());
        ListView lv = list(menus, R.id.list_view);
        waitUntil(() -> rows(lv).equals("可乐鸡翅 热菜|水果拼盘 水果|扬州炒饭 主食|山药排骨汤 汤羹|南瓜饼 点心|糖醋排骨 热菜|"));
        // Position 4 must show no_pic even in a row view reused from row 0.
        assertEquals(R.drawable.no_pic, shadowOf(recycledPicture(lv, 4).getDrawable()).getCreatedFromResId());
        // A teacher gets the upload entry.
        assertTrue(menus.findViewById(R.id.upload).isShown());
        // Deleting row 1 after confirming removes only that specialty; the rest keep their order.
        row(lv, 1).findViewById(R.id.delete).performClick();
        confirm("确定删除该菜品？");
        waitForToast("删除成功");
        assertEquals("可乐鸡翅 热菜|扬州炒饭 主食|山药排骨汤 汤羹|南瓜饼 点心|糖醋排骨 热菜|", rows(lv));

        // Row 2 of the five left opens the viewer at page 3 of 5.
        row(lv, 2).findViewById(R.id.pic).performClick();
        ShowImageActivity show = start(ShowImageActivity.class, started());
        assertEquals("3/5", text(show, R.id.image_page));
    }

    /** Type, name and photo are checked in turn; the camera's photo is uploaded and the dish is listed with it. */
    @Test
    public void uploadSpecialty() throws Exception {
        click(everydayOrder(TEACHER), R.id.tv_upshow_special);
        // Built as a controller so the menu screen can be paused here and resumed after the
        // upload.
        ActivityController<TodayMenusActivity> menus = Robolectric.buildActivity(TodayMenusActivity.class, started()).setup();
        click(menus.get(), R.id.nav_right);
        // Paused by hand because the upload screen is started on its own; resuming later makes the
        // menu screen reload.
        menus.pause();
        UploadTodayMenusActivity up = start(UploadTodayMenusActivity.class, started());
        // The type field shows its placeholder once the types have loaded, which still counts as
        // no type chosen.
        waitUntil(() -> text(up, R.id.foodType).length() > 0);
        click(up, R.id.btn_upload);
        waitForToast("请选择菜品类型");
        click(up, R.id.foodType);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView typeList = (ListView) pop.getContentView();
        // Index 0 of the popup is the placeholder, so the real types start at index 1.
        assertEquals("请选择|主食|热菜|汤羹|点心|水果|", rows(typeList));
        // Row 2 picks a real type, which the new dish is later listed under.
        row(typeList, 2).performClick();
        click(up, R.id.btn_upload);
        waitForToast("请选择菜品名称");
        type(up, R.id.et_name, "红烧狮子头");
        click(up, R.id.btn_upload);
        waitForToast("请上传菜品图片");

        click(up, R.id.iv_pic_add);
        // The chooser dialog's camera entry sends a capture request for result, read back on the
        // next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_image_dialog_camera).performClick();
        IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        // The capture request names its output file through EXTRA_OUTPUT; writing a JPEG there
        // supplies the photo, so the OK result needs no data.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(Paths.get(out.getPath()), jpeg());
        shadowOf(up).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Wait until the dialog shown while the photo is handled has closed before submitting.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(up, R.id.btn_upload);
        waitForToast("上传成功");
        assertTrue(up.isFinishing());
        menus.resume();
        ListView lv = list(menus.get(), R.id.list_view);
        // After the resume the new dish is listed first, ahead of the earlier specialties.
        waitUntil(() -> rows(lv).startsWith("红烧狮子头 热菜|可乐鸡翅 热菜|"));
        assertEquals("image/jpeg", served(String.valueOf(((Map<?, ?>) data(lv).getItem(0)).get("pic"))));
    }
}
