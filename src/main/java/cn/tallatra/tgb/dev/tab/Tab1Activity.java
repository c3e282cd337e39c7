/*
 * Builds the home tab: a list of slogan entries fed by a swipe-menu list container, topped by a
 * header view that holds an auto-advancing image banner with dots, a flow of category tiles and a
 * horizontal row of hot activities. init inflates the header and creates the list container.
 * onResume refreshes login state, the new-message icon and the list, and requests index data; only
 * the first response fills the header and attaches it to the list. The banner keeps a copy of the
 * last image before the first and a copy of the first after the last. The handler advances through
 * the real pages every 5 seconds while isRunning is set, and MyPagerAdapter's page listener moves
 * off the copy pages and recolours the dots. Clicks put the target's id, link and title into
 * static fields of the next screen before jumping to it.
 */
package cn.tallatra.tgb.dev.tab;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.SimpleRequest;
import cn.tallatra.tgb.dev.activity.index.AdDetailActivity;
import cn.tallatra.tgb.dev.activity.index.AdListActivity;
import cn.tallatra.tgb.dev.activity.index.SearchActivity;
import cn.tallatra.tgb.dev.activity.login.LoginActivity;
import cn.tallatra.tgb.dev.activity.mine.MyMessagesActivity;
import cn.tallatra.tgb.dev.adapter.IndexSlogansAdapter;
import cn.tallatra.tgb.dev.bean.ActivityAppIndexBean;
import cn.tallatra.tgb.dev.bean.UserBean;
import cn.tallatra.tgb.dev.component.FlowLayout;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.dev.request.ActivityAppIndexRequest;
import cn.tallatra.tgb.dev.request.UserRequest;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.NumberUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Inject(R.layout.a_index)
@SuppressLint("InflateParams")
public class Tab1Activity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {
    /**
     * Static, so it is held per class rather than per instance; init wires the container to it,
     * and the header built later is added to it.
     */
    @Inject(R.id.list_view)
    public static SwipeMenuListView listView;
    /**
     * Loads the list rows through IndexSlogansAdapter; it is created in init and reloaded on each
     * onResume, and its datas list backs the row click handler.
     */
    public static SwipeMenuScrollContainer scroll;

    /**
     * 准备第一个布局文件 index_listview_header里面的控件，并设置数据
     */
    private View inflate;
    /**
     * Holds one dot per real banner, or a single dot for the placeholder page; the dot index is
     * the pager position minus one.
     */
    private LinearLayout pointGroup;
    private ViewPager viewPager;
    private LinearLayout ll_hot_activites;
    /**
     * Holds the fixed nearby tile added in init first, then one tile per slogan type.
     */
    private FlowLayout fl_sloganTypes;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Banner entries as maps read for pic, linkUrl, id, canApply and title; they are replaced only
     * when the index response has a non-empty slider, so an empty slider keeps the earlier list.
     */
    private List<Map<String, Object>> bannerDatas;
    /**
     * Pages served by the adapter in pager order, including the two copy pages;
     * initWithPageViewMode fills it.
     */
    private List<View> imageViewList;
    /**
     * While true, each handler tick posts the next one; onDestroy clears it.
     */
    private boolean isRunning;
    
    /**
     * Pager position of the real page whose dot onPageSelected last highlighted.
     */
    private int lastPosition;

    @Inject(value = R.id.et_search, click = true)
    private EditText et_search;

    private boolean hasHotActivity;//是否有热门活动
    /**
     * Becomes true once the first index response has built the header, so the responses to later
     * onResume requests are ignored and the header is never added twice.
     */
    private boolean isFirst;//是否请求ListViewHead内容

    @Inject(R.id.nav)
    private View nav;// 标题
    
    @Inject(R.id.tv_login)
    private TextView tv_login;// 登录

    @Inject(value = R.id.ll_login, click = true)
    private View ll_login;// 点击登陆或者个人详情
    
    @Inject(R.id.msg)
    private ImageView iv_msg;// 消息

    @Inject(R.id.paper_container)
    private RelativeLayout rl_paper_container;
    
    public static int mOrientation = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // count is the size of imageViewList: the number of banners plus 2, or 1 when there
            // are no banners.
            int count = myPagerAdapter.getCount();

            // With no banner data the pager holds only the placeholder, so count is 1 and nothing
            // advances, but the timer below keeps rescheduling itself while isRunning is set,
            // until the screen is destroyed.
            if (count > 2) {// 在首尾复制页之间的真实页中循环
                int index = viewPager.getCurrentItem();
                // Example with three banners (count 5): position 1 goes to 2, 2 goes to 3, and 3
                // goes to (3 % 3) + 1 = 1. A current item of 0 goes to 1 and one of 4 goes to 2,
                // so the timer never selects a copy page.
                index = (index % (count - 2)) + 1;
                viewPager.setCurrentItem(index, true);
            }

            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    protected void init() {
        // addListViewHeader and initWithPageViewMode call methods on this list without null
        // checks, so it must exist before the first index response arrives.
        if (bannerDatas == null) {
            bannerDatas = new ArrayList<Map<String, Object>>();
        }

        // 初始化
        inflate = LayoutInflater.from(this).inflate(R.layout.index_listview_header, null);
        ll_hot_activites = (LinearLayout) inflate.findViewById(R.id.ll_hot_activites);
        viewPager = (ViewPager) inflate.findViewById(R.id.viewPager);
        pointGroup = (LinearLayout) inflate.findViewById(R.id.pointGroup);
        fl_sloganTypes = (FlowLayout) inflate.findViewById(R.id.fl_sloganTypes);
        // 初始化机构按钮
        LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(screenWidth / 4, NumberUtil.dip2px(this, 72));
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(v_params);
        LayoutParams t_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v_params.gravity = Gravity.CENTER;
        TextView textView = new TextView(mContext);
        textView.setBackgroundResource(R.drawable.bg_classify);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(t_params);
        textView.setPadding(10, 10, 10, 10);
        textView.setTextColor(Color.parseColor("#83c043"));
        textView.setText("附近\n机构");
        layout.addView(textView);
        // Added first, so the slogan-type tiles appended later by initSloganTypes follow it.
        fl_sloganTypes.addView(layout);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转至搜索界面
                SearchActivity.isCloseKeybord = true;
                jump2Activity(SearchActivity.class);
            }
        });
        // Set before the container is created and set again in onResume before each reload.
        IndexSlogansAdapter.isShowHeader = true;
        scroll = new SwipeMenuScrollContainer(this, IndexSlogansAdapter.class, listView);
        // Registers this activity as the container's listener, which makes scrollGetRequestParam
        // the source of the request map for the list.
        scroll.addScrollListener(this);
        scroll.reloadDataNoLoading();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 are treated as header rows. Position 2 maps to scroll.datas
                // index 0, and position 5 maps to index 3.
                if (position < 2) {// 点击的是listView的头
                    return;
                }
                Map<String, Object> temp = scroll.datas.get(position - 2);// 减的2是因为有listView的头
                // The detail screen's inputs are these static fields, so they are all set before
                // jump2Activity. A canApply of 1 turns the sign-up flag on, and any other value
                // turns it off.
                AdDetailActivity.activityId = StringUtil.toInt(temp.get("id"));
                AdDetailActivity.url = StringUtil.toString(temp.get("linkUrl"));
                AdDetailActivity.title = StringUtil.toString(temp.get("title"));
                AdDetailActivity.isShowSignUp = StringUtil.toInt(temp.get("canApply")) == 1;
                jump2Activity(AdDetailActivity.class);
            }
        });
    }

    /**
     * 获取新消息
     */
    private void getNewMessage() {
        SimpleRequest simpleRequest = new SimpleRequest(this, new BaseRequest.CallBack<String>() {
            @Override
            public void onCallBack(String obj) {
                // The response body is parsed as an int: any positive count shows the new-message
                // icon, and zero or less shows the plain one.
                if(StringUtil.toInt(obj) > 0){
                    iv_msg.setImageResource(R.drawable.message_new);
                }else{
                    iv_msg.setImageResource(R.drawable.message);
                }
            }
        });
        // Runs on every onResume, so the icon reflects the latest answer each time the tab is
        // shown.
        simpleRequest.requestNoLoad("msgApp/hasNew");
    }
    /**
     * @方法名： initSloganTypes
     * @功能说明：初始化标签
     * @返回类型：void
     * @param obj
     */
    private void initSloganTypes(List<Map<String, Object>> obj) {
        // Each type gets its own tile, sized and styled like the nearby tile in init.
        int size = obj.size();
        for (int i = 0; i < size; i++) {
             final Map<String, Object> map = obj.get(i);
            LinearLayout.LayoutParams mtv_params = new LinearLayout.LayoutParams(screenWidth / 4, NumberUtil.dip2px(this, 72));
            LinearLayout layout = new LinearLayout(this);
            LayoutParams t_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(mtv_params);

            TextView mtextView = new TextView(mContext);
            mtextView.setBackgroundResource(R.drawable.bg_classify);
            mtextView.setGravity(Gravity.CENTER);
            mtextView.setLayoutParams(t_params);
            mtextView.setPadding(10, 10, 10, 10);
            mtextView.setTextColor(Color.parseColor("#83c043"));
            final String name = StringUtil.toString(map.get("name"));
            // Names are broken after two characters to fill two lines. With the line break written
            // as a slash, "ABC" becomes "AB/C", "ABCD" becomes "AB/CD" and "ABCDE" becomes
            // "AB/C...". Names of two characters or fewer, including an empty name, are shown
            // unchanged.
            if ( name.length() == 3 ) {
                mtextView.setText(name.substring(0,2)+"\n"+name.substring(2,3));
            }else if ( name.length() == 4 ) {
                mtextView.setText(name.substring(0,2)+"\n"+name.substring(2,4));
            }else if ( name.length() > 4 ) {
                mtextView.setText(name.substring(0,2)+"\n"+name.substring(2,3)+"...");
            }else {
                mtextView.setText(name);
            }
            mtextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list screen receives the type id and the full, unshortened name through
                    // its static fields.
                    AdListActivity.adTypeId = StringUtil.toInt(map.get("id"));
                    AdListActivity.adTypeName = name;
                    jump2Activity(AdListActivity.class);
                }
            });
            layout.addView(mtextView);
            fl_sloganTypes.addView(layout);
        }
    }

    @Override
    public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
        // Builds a new map on each call; the path and sloganTypeId 0 are fixed, so every request
        // built from it asks for the same slogan list.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("url", "activityApp/slogans");
        param.put("sloganTypeId", 0);
        return param;
    }

    /**
     * @方法名： addListViewHeader
     * @功能说明：添加顶部显示内容
     * @返回类型：void
     */
    private void addListViewHeader(List<Map<String, Object>> activitie, List<Map<String, Object>> sloganType, List<Map<String, Object>> slider) {
        // An empty slider leaves bannerDatas as it was. On the first call that is still the empty
        // list from init, which produces the placeholder banner.
        if (slider.size() > 0) {
            this.bannerDatas.clear();
            this.bannerDatas.addAll(slider);
        }
        // Runs whether or not banners arrived, so the pager always has at least the placeholder
        // page.
        initWithPageViewMode();

        if (sloganType.size() > 0) {
            initSloganTypes(sloganType);
        }

        // 初始化热门活动
        if (hasHotActivity) {
            for (int i = 0; i < activitie.size(); i++) {
                final Map<String, Object> map = activitie.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.ad_hot_activity, null);
                // Card size is 75% of the screen width minus 30 dp, and the height is width /
                // 1.78. Example: on a 1080 px screen where 30 dp is 90 px, the width is 810 - 90 =
                // 720 and the height is 720 / 1.78 = 404.
                int width = (int) ((screenWidth * 0.75) - NumberUtil.dip2px(this, 30));
                int height = (int) (width / 1.78);
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width, height);
                // Only cards after the first get a 10 dp gap on the left.
                if (i > 0) {
                    llParams.leftMargin = NumberUtil.dip2px(this, 10);
                }
                view.setLayoutParams(llParams);
                ImageView iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

                tv_title.setText(StringUtil.toString(map.get("title")));
                ImageUtil.simpleLoadImage(this, StringUtil.toString(map.get("pic")), iv_hot, ImageUtil.ImageType.ImageTypeSmall);
                ll_hot_activites.addView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDetailActivity.activityId = StringUtil.toInt(map.get("id"));
                        AdDetailActivity.url = StringUtil.toString(map.get("linkUrl"));
                        AdDetailActivity.title = StringUtil.toString(map.get("title"));
                        AdDetailActivity.isShowSignUp = StringUtil.toInt(map.get("canApply")) == 1;
                        jump2Activity(AdDetailActivity.class);
                    }
                });
            }
            ll_hot_activites.setVisibility(View.VISIBLE);
        } else {
            ll_hot_activites.setVisibility(View.GONE);
        }
        // Added last, after all header content is filled, and only once because of the caller's
        // isFirst guard.
        listView.addHeaderView(inflate);
    }

    @Override
    protected void onDestroy() {
        // 停止轮播
        isRunning = false;
        // Clearing isRunning stops a tick that is already running from posting another, and
        // removeMessages drops the tick still waiting. Together they keep the handler from
        // touching the pager after destroy.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断用户信息
        getInfor();
        //获取新消息
        getNewMessage();
        // 请求首页数据
        ActivityAppIndexRequest aRequest = new ActivityAppIndexRequest(this, new BaseRequest.CallBack<ActivityAppIndexBean>() {
            @Override
            public void onCallBack(ActivityAppIndexBean obj) {
                // Only the first response builds the header; later resumes still send the request,
                // but their result is dropped.
                if (!isFirst) {
                    if (obj.getActivities().size()>0) {
                        hasHotActivity = true;
                    }else{
                        hasHotActivity = false;
                    }
                    addListViewHeader(obj.getActivities(), obj.getSloganTypes(), obj.getSlider());
                    isFirst = true;
                }
            }
        });
        aRequest.getActivityAppIndex();
        IndexSlogansAdapter.isShowHeader = true;
        // scroll is a static field that init sets; the check skips the reload when it has not been
        // set.
        if (scroll != null) {
            scroll.reloadDataNoLoading();
        }
    }

    /**
     * @方法名： getInfor
     * @功能说明：获取用户信息
     * @返回类型：void
     */
    private void getInfor() {
        UserRequest userRequest = new UserRequest(this, new BaseRequest.CallBack<UserBean>() {
            @Override
            public void onCallBack(UserBean obj) {
                // Copies the fetched profile into userInfo and persists it with save.
                userInfo.name = obj.getRealName();
                userInfo.head = obj.getHead();
                userInfo.phone = obj.getPhone();
                userInfo.type = obj.getType();
                userInfo.typeValue = obj.getTypeValue();
                userInfo.score = obj.getScore();
                userInfo.remark = obj.getRemark();
                userInfo.org = obj.getOrg();
                userInfo.orgPhone = obj.getOrgPhone();
                userInfo.school = obj.getSchool();
                userInfo.grade = obj.getGrade();
                userInfo.orgInfo = obj.getOrgInfo();
                userInfo.isSign = obj.getIsSign();
                userInfo.save();
            }
        });
        // Visibility follows loginKey at call time, before any response arrives: logged-in users
        // see the message icon, and everyone else sees the login text.
        if (StringUtil.isNotEmpty(userInfo.loginKey)) {// 登录状态
            userRequest.getUserInfo();
            tv_login.setVisibility(View.GONE);
            iv_msg.setVisibility(View.VISIBLE);
        } else {// 未登录
            tv_login.setVisibility(View.VISIBLE);
            iv_msg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.et_search:
            // 跳转至搜索界面
            SearchActivity.isCloseKeybord = false;
            jump2Activity(SearchActivity.class);
            break;
        case R.id.ll_login:
            // 判断用户信息，进入消息界面或用户登录界面
            if (StringUtil.isNotEmpty(userInfo.loginKey)) {// 已登录，跳转消息界面
                jump2Activity(MyMessagesActivity.class);
            } else {// 未登录，跳转用户登录界面
                LoginActivity.isTab = false;
                jump2Activity(LoginActivity.class);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * @方法名： initWithPageViewMode
     * @功能说明：这是图片轮播
     * @返回类型：void
     */
    private void initWithPageViewMode() {
        if(imageViewList == null){
            imageViewList = new ArrayList<>();
        }
        // Clears the pages and dots so a rebuild does not keep the previous set.
        imageViewList.clear();
        pointGroup.removeAllViews();

        LayoutParams ivParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Every page shares ivParam: full width, with height screenWidth / 1.78, for example 606
        // px on a 1080 px screen.
        ivParam.height = (int) (screenWidth / 1.78);

        // With n banners the pages become [copy of last, banner 0 … banner n-1, copy of first], n
        // + 2 in all, with n dots. For n = 3, positions 0 to 4 hold copy of 2, 0, 1, 2, copy of 0.
        if (bannerDatas.size() != 0) {// 有轮播数据
            {
                // 循环复制最后一个
                ImageView itemFirst = new ImageView(mContext);
                itemFirst.setScaleType(ScaleType.CENTER_CROP);
                itemFirst.setLayoutParams(ivParam);
                // The head copy shows the last banner, so swiping back from the first real page
                // lands on the same image that the jump in onPageSelected settles on.
                ImageUtil.simpleLoadImage(mContext, StringUtil.toString(bannerDatas.get(bannerDatas.size() - 1).get("pic")), itemFirst, ImageUtil.ImageType.ImageTypeNormal);
                itemFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads bannerDatas at click time, so this copy opens whatever entry is
                        // last in the list at that moment.
                        AdDetailActivity.url = StringUtil.toString(bannerDatas.get(bannerDatas.size() - 1).get("linkUrl"));
                        AdDetailActivity.activityId = StringUtil.toInt(bannerDatas.get(bannerDatas.size() - 1).get("id"));
                        AdDetailActivity.isShowSignUp = StringUtil.toInt(bannerDatas.get(bannerDatas.size() - 1).get("canApply")) == 1;
                        AdDetailActivity.title = StringUtil.toString(bannerDatas.get(bannerDatas.size() - 1).get("title"));
                        jump2Activity(AdDetailActivity.class);
                    }
                });
                imageViewList.add(itemFirst);
            }
            {
                int i = 0;
                for (final Map<String, Object> obj : bannerDatas) {
                    // 初始化图片
                    ImageView item = new ImageView(mContext);
                    item.setScaleType(ScaleType.CENTER_CROP);
                    item.setLayoutParams(ivParam);
                    // Real pages show the default picture until the loaded image replaces it; the
                    // copy pages get no default picture.
                    item.setImageResource(R.drawable.pic_3_default);
                    ImageUtil.simpleLoadImage(mContext, StringUtil.toString(obj.get("pic")), item, ImageUtil.ImageType.ImageTypeNormal);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdDetailActivity.url = StringUtil.toString(obj.get("linkUrl"));
                            AdDetailActivity.activityId = StringUtil.toInt(obj.get("id"));
                            AdDetailActivity.isShowSignUp = StringUtil.toInt(obj.get("canApply")) == 1;
                            AdDetailActivity.title = StringUtil.toString(obj.get("title"));
                            jump2Activity(AdDetailActivity.class);
                        }
                    });
                    imageViewList.add(item);
                    // 初始化圆点
                    ImageView point = new ImageView(this);
                    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.rightMargin = 20;
                    point.setLayoutParams(params);
                    // Only the first dot starts highlighted, matching start page 1.
                    if (i == 0) {
                        point.setBackgroundResource(R.drawable.point_click);
                    } else {
                        point.setBackgroundResource(R.drawable.point);
                    }
                    pointGroup.addView(point);
                    i += 1;
                }
            }
            {
                // 循环复制第一个
                ImageView itemLast = new ImageView(mContext);
                itemLast.setScaleType(ScaleType.CENTER_CROP);
                itemLast.setLayoutParams(ivParam);
                ImageUtil.simpleLoadImage(mContext, StringUtil.toString(bannerDatas.get(0).get("pic")), itemLast, ImageUtil.ImageType.ImageTypeNormal);
                itemLast.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdDetailActivity.url = StringUtil.toString(bannerDatas.get(0).get("linkUrl"));
                        AdDetailActivity.activityId = StringUtil.toInt(bannerDatas.get(0).get("id"));
                        AdDetailActivity.isShowSignUp = StringUtil.toInt(bannerDatas.get(0).get("canApply")) == 1;
                        AdDetailActivity.title = StringUtil.toString(bannerDatas.get(0).get("title"));
                        jump2Activity(AdDetailActivity.class);
                    }
                });

                imageViewList.add(itemLast);
            }
        } else {
            // 初始化图片
            ImageView item = new ImageView(mContext);
            item.setScaleType(ScaleType.CENTER_CROP);
            item.setLayoutParams(ivParam);
            item.setImageResource(R.drawable.no_pic);
            imageViewList.add(item);

            // 初始化圆点
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 20;
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.point_click);
            pointGroup.addView(point);
        }
        /**
         * 给viewPager一些数据
         */
        myPagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(myPagerAdapter);
        viewPager.setOnPageChangeListener(myPagerAdapter);
        // Starts on position 1, the first real banner, leaving the head copy to its left for
        // backward swipes.
        viewPager.setCurrentItem(1);
        // 开始轮播
        isRunning = true;
        // Starts the chain of ticks; because the header is built once, this starts one chain per
        // activity instance.
        handler.sendEmptyMessageDelayed(0, 5000);
    }
    
    /**
     * Serves the prebuilt views in imageViewList by position and, as the page listener, jumps off
     * the copy pages and keeps the dots in step with the current page.
     */
    private class MyPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return imageViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are prebuilt and reused: each is added to the pager on instantiate and removed
            // on destroy, never recreated.
            container.addView(imageViewList.get(position));
            return imageViewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The lone placeholder page needs no dot changes or jumps.
            if (imageViewList.size() > 1) {
                // For n = 3, landing on 0 jumps without animation to 3, the last real page. It
                // sets a background colour on the last dot and on dot 0 rather than using the dot
                // drawables.
                if (position < 1) {// 到达头部复制页，跳到最后一个真实页
                    pointGroup.getChildAt(bannerDatas.size() - 1).setBackgroundColor(Color.parseColor("#fd7b24"));
                    pointGroup.getChildAt(0).setBackgroundColor(Color.parseColor("#e4e4e4"));
                    int size = bannerDatas.size();
                    viewPager.setCurrentItem(size, false);
                } else if (position > bannerDatas.size()) {// 到达尾部复制页，跳到第一个真实页
                    pointGroup.getChildAt(0).setBackgroundColor(Color.parseColor("#fd7b24"));
                    pointGroup.getChildAt(bannerDatas.size() - 1).setBackgroundColor(Color.parseColor("#e4e4e4"));
                    viewPager.setCurrentItem(1, false);
                } else {// 0 1 2 3 4 5 6 1
                    // Example for n = 3: moving from page 1 to page 2 highlights dot 1 and resets
                    // dot 0 to the plain drawable.
                    pointGroup.getChildAt(position - 1).setBackgroundResource(R.drawable.point_click);
                    // lastPosition starts at 0, meaning no dot has been highlighted by this
                    // listener yet, so there is nothing to clear; nor is there when the same page
                    // comes back, as a single banner does after its copy page.
                    if (lastPosition > 0 && lastPosition != position) {
                        pointGroup.getChildAt(lastPosition - 1).setBackgroundResource(R.drawable.point);
                    }
                    lastPosition = position;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
