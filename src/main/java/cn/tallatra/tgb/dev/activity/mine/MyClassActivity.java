/*
 * Shows tabbed course lists, with one tab per RelativeLayout from rl_0 to rl_6, a count badge on
 * each tab, and the selected tab's courses in the list below. init builds the adapter, requests
 * the table through MyMyClassRequest and selects tab 0 at once. The callback stores the
 * CourseTableBean, writes each tab's count through classNumber, attaches the adapter and selects
 * tab 0 again. mCourseTableBean and imageView are shared state: sw reads the bean, and sw and
 * showNodata add and remove the image.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.adapter.MyClassAdapter;
import cn.tallatra.tgb.dev.bean.CourseTableBean;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.request.MyMyClassRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Inject(value = R.layout.a_my_class, back = true)
public class MyClassActivity extends ClickActivity  implements View.OnClickListener {

    @Inject(click = true, value = R.id.rl_0)
    private RelativeLayout rl_0;

    @Inject(click = true, value = R.id.rl_1)
    private RelativeLayout rl_1;

    @Inject(click = true, value = R.id.rl_2)
    private RelativeLayout rl_2;

    @Inject(click = true, value = R.id.rl_3)
    private RelativeLayout rl_3;

    @Inject(click = true, value = R.id.rl_4)
    private RelativeLayout rl_4;

    @Inject(click = true, value = R.id.rl_5)
    private RelativeLayout rl_5;

    @Inject(click = true, value = R.id.rl_6)
    private RelativeLayout rl_6;

    @Inject(value = R.id.title)
    private TextView title;

    @Inject(R.id.listview)
    private SwipeMenuListView listView;

    private CourseTableBean mCourseTableBean;

    private MyClassAdapter adapter;

    private boolean isFirst;

    private ImageView imageView;

    @Override
    protected void init() {
        if (!isFirst) {
            adapter = new MyClassAdapter();
            adapter.datas = new ArrayList<Map<String, Object>>();
            adapter.setCtx(this);
            adapter.setApp(getApplication());
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
        }
        doMyCLassRequest();
        // Runs before the reply arrives, while mCourseTableBean is null, so at first tab 0 is
        // highlighted over the no-data image.
        sw(0);
    }

    private void doMyCLassRequest() {
        MyMyClassRequest mRequest = new MyMyClassRequest(this, new BaseRequest.CallBack<CourseTableBean>() {

            @Override
            public void onCallBack(CourseTableBean obj) {
                mCourseTableBean = obj;
                initClassNumber();
                // The adapter is attached only once data arrives; sw(0) then copies tab 0's list
                // into it.
                listView.setAdapter(adapter);
                sw(0);
            }
        });
        mRequest.doGetMyMyClass();
    }

    private void initClassNumber() {
        // The result holds one list per tab, and list i sets badge i. For example, a reply of
        // three lists sized 4, 0 and 2 shows badges 4 and 2 on tabs 0 and 2 and hides the badge on
        // tab 1.
        int size = mCourseTableBean.getResult().size();
        for (int i = 0; i < size; i++) {
            classNumber(i, mCourseTableBean.getResult().get(i).size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_0:
                sw(0);
                break;
            case R.id.rl_1:
                sw(1);
                break;
            case R.id.rl_2:
                sw(2);
                break;
            case R.id.rl_3:
                sw(3);
                break;
            case R.id.rl_4:
                sw(4);
                break;
            case R.id.rl_5:
                sw(5);
                break;
            case R.id.rl_6:
                sw(6);
                break;
        }
    }

    /**
     * 课表显示课的数目
     */
    private void classNumber(int clas, int num) {
        // Out-of-range indexes are ignored. Otherwise the tab is found among the children of
        // rl_0's parent, which must all be RelativeLayouts in tab order; a tab's second child is
        // its badge TextView.
        if (clas < 0 || clas > 7) {
            return;
        }
        LinearLayout view = (LinearLayout) rl_0.getParent();
        for (int i = 0; i < view.getChildCount(); i++) {
            RelativeLayout rLayout = (RelativeLayout) view.getChildAt(i);
            if (clas == i) {
                TextView textView = (TextView) rLayout.getChildAt(1);
                if (num > 0) {
                    textView.setText(num + "");
                    textView.setVisibility(View.VISIBLE);
                }else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * @param id 要显示的课表序号
     */
    private void sw(int id) {
        // Fills the list from result list id, or shows the no-data image, and then recolours every
        // tab: the chosen tab gets the highlight text and background, and the rest get the normal
        // pair.
        if (id < 0 || id > 7) {
            return;
        }
        LinearLayout parent = (LinearLayout) rl_0.getParent();
        if (mCourseTableBean != null) {
            // get(id) needs the result to hold at least id + 1 lists.
            List<Map<String, Object>> list = mCourseTableBean.getResult().get(id);
            if (list.size() > 0) {
                // A fresh ArrayList is assigned, so adapter.datas does not share the bean's list.
                // Any earlier no-data image is removed before the adapter is told to redraw.
                adapter.datas = new ArrayList<Map<String, Object>>();
                adapter.datas.addAll(list);
                listView.setVisibility(View.VISIBLE);
                if (imageView != null) {
                    ((LinearLayout) listView.getParent()).removeView(imageView);
                    imageView = null;
                }
                adapter.notifyDataSetChanged();
            } else {
                showNodata();
            }
        } else {
            showNodata();
        }
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            RelativeLayout childAt = (RelativeLayout) parent.getChildAt(i);
            // Each tab's first child is its label TextView; the badge is the second child, which
            // classNumber sets.
            TextView textView = (TextView) childAt.getChildAt(0);
            if (id == i) {
                textView.setTextColor(getResources().getColor(R.color.color_62982A));
                childAt.setBackgroundColor(getResources().getColor(R.color.color_C0E796));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_C0E796));
                childAt.setBackgroundColor(getResources().getColor(R.color.color_83C043));
            }
        }
    }

    private void showNodata() {
        // 先移除之前添加的无数据图片，避免重复叠加
        if (imageView != null && listView.getParent() instanceof LinearLayout) {
            ((LinearLayout) listView.getParent()).removeView(imageView);
        }
        // A new image is made on each call, so imageView refers to the image added last; only a
        // LinearLayout parent receives it.
        listView.setVisibility(View.GONE);
        imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.no_data);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        ViewParent parent = listView.getParent();
        if (parent instanceof LinearLayout) {
            LinearLayout lin = (LinearLayout) parent;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = (int) this.getResources().getDimension(R.dimen.nav_height);
            imageView.setLayoutParams(params);
            lin.addView(imageView);
        } else if (parent instanceof RelativeLayout) {

        }
    }
}
