/*
 * Runs a three-tab bottom bar whose tabs are built from one table of id, label, normal icon,
 * selected icon and content Intent. Tabs "1" and "2" need a logged-in user; otherwise
 * LoginActivity is started with request code 1000. onActivityResult then opens the pending tab or
 * falls back to tab 0. changeTab restyles every indicator after each switch. Pressing back twice
 * within two seconds exits through the application object.
 */
package cn.tallatra.tgb.dev.tab;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.dev.activity.login.LoginActivity;
import cn.tallatra.tgb.dev.util.MapUtil;
import cn.tallatra.tgb.util.CommonUtil;
import cn.tallatra.tgb.util.StringUtil;

public class MainTabActivity extends TabActivity {
    /**
     * Read once in initView to pick the starting tab; it must be set before this activity is
     * created.
     */
    public static String tabId;//默认打开的tab
    /**
     * Static, so it is shared by all instances and is reassigned each time a new instance builds
     * its tabs.
     */
    public static TabWidget mTabWidget = null;
    public Context mContext = null;
    private LayoutInflater mInflater = null;
    public TabHost mTabHost = null;
    private View[] mTabView = null;
    private Object[][] mTabSpecs = null;
    private long exitTime = 0;// 判断当前是否退出应用程序
    private String willGoTabId = "";//即将跳转到的tab

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled here, so the key-up of the same press goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. If a second press
            // comes at 1500 ms, the gap is 1500, which is not over 2000, so the app exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainTabActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                WhawkApplication.application.exit();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void initVar(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mInflater is already set when startCreate reaches
        // initView.
        initVar(this);
        WhawkApplication.application.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab);
        startCreate();
    }

    private void startCreate() {
        // This is the empty no-argument overload, not initVar(Context).
        initVar();
        initView();
        loadData();
    }

    private void initVar(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    }

    private void initView() {
        // Makes tab setup happen once; a second call returns before adding duplicate tabs.
        if (mTabHost == null) {
            mTabHost = getTabHost();
        } else {
            return;
        }
        mTabWidget = mTabHost.getTabWidget();
        // Columns are id, label, normal icon, selected icon and Intent. changeTab reads columns 2
        // and 3 by tab index, so row order must match tab order.
        mTabSpecs = new Object[][]{
                {
                        "0", "首页",
                        R.drawable.tab_home,
                        R.drawable.tab_home_click,
                        new Intent(this, Tab1Activity.class)
                },
                {"1", "我的机构",
                        R.drawable.tab_mechanism,
                        R.drawable.tab_mechanism_click,
                        new Intent(this, Tab2Activity.class)
                },
                {
                        "2", "个人信息",
                        R.drawable.tab_personal,
                        R.drawable.tab_personal_click,
                        new Intent(this, Tab3Activity.class)
                }
        };
        mTabView = new View[mTabSpecs.length];
        for (int i = 0, c = mTabSpecs.length; i < c; i++) {
            Object[] obj = mTabSpecs[i];
            String tabname = obj[0].toString();
            mTabView[i] = mInflater.inflate(R.layout.ad_tab, null);
            ImageView img = (ImageView) mTabView[i].findViewById(R.id.tab_img);
            img.setImageResource(CommonUtil.objectToInteger(obj[2].toString()));
            TextView text = (TextView) mTabView[i].findViewById(R.id.tab_label);
            text.setText(StringUtil.toString(obj[1]));

            mTabHost.addTab(mTabHost.newTabSpec(tabname).setIndicator(mTabView[i]).setContent((Intent) obj[4]));
            // Each pass replaces the listener with an identical one, so the one set in the last
            // pass stays in effect.
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    if (!("1".equals(tabId) || "2".equals(tabId))) {//不需要动态验证登录
                        changeTab(tabId);
                    } else if (WhawkApplication.userInfo.uid == 0 || StringUtil.isEmpty(WhawkApplication.userInfo.loginKey)) {
                        // Remembered so onActivityResult can switch to this tab after a successful
                        // login.
                        willGoTabId = tabId;
                        //需要登录，且当前没有登录，那么现在去登录
                        LoginActivity.isTab = true;
                        startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 1000);
                    } else {//需要登录，且当前已经登录，继续
                        changeTab(tabId);
                    }
                }
            });
        }
        // Tab ids "0" to "2" equal their indices, so the id string also serves as the position.
        mTabHost.setCurrentTab(StringUtil.toInt(tabId));
        changeTab(tabId);
    }


    private void changeTab(String cur) {
        setTitle(cur);
        // The widget has one child per added tab, which matches the length of mTabView.
        int c = mTabWidget.getChildCount();
        for (int i = 0; i < c; i++) {
            TextView text = (TextView) mTabView[i].findViewById(R.id.tab_label);
            ImageView img = (ImageView) mTabView[i].findViewById(R.id.tab_img);
            // The selected tab gets the green label and its column-3 icon; every other tab gets
            // grey and its column-2 icon.
            if (mTabHost.getCurrentTab() == i) {
                text.setTextColor(Color.parseColor("#83c043"));
                img.setImageResource(CommonUtil.objectToInteger(mTabSpecs[i][3].toString()));
            } else {
                text.setTextColor(Color.parseColor("#626262"));
                img.setImageResource(CommonUtil.objectToInteger(mTabSpecs[i][2].toString()));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called again on every resume, including after returning from LoginActivity.
        MapUtil.getNowLatLng(mContext);
    }


    private void loadData() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // A login only counts when the result carries login_success=true. Null data, as
                // when the user backs out, falls through to tab 0.
                if (data != null && data.getBooleanExtra("login_success", false)) {//登录成功
                    // willGoTabId holds "1" or "2" here, so this selects index 1 or 2.
                    mTabHost.setCurrentTab(Integer.parseInt(willGoTabId));
                    changeTab(willGoTabId);
                } else {//登录失败,或者取消登录
                    mTabHost.setCurrentTab(0);
                    changeTab("0");
                }
                break;
        }
        // The base class is still called for every request code, including ones this switch
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
