/*
 * Lists sign-in records through a SwipeMenuScrollContainer, which calls back into
 * scrollGetRequestParam for the url, the student id and the filter month. Tapping a row copies its
 * fields into SigninLikeActivity's static fields, and opens that screen only when the user type is
 * 2 and no student id is set. The list is reloaded through reloadDataNoLoading each time the
 * activity resumes.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.adapter.SigninLogAdapter;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.dev.util.ScreenUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

@Inject(value = R.layout.a_signin_log, back = true)
public class SigninLogActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {
    /**从筛选弹出的月份String*/
    public static String monthString;
    /**
     * Sent as studentId in every request. A value of 0 is also required before a row tap opens the
     * detail screen.
     */
    public static int stuId;
    @Inject(R.id.list_view)
    private SwipeMenuListView listView;
    @Inject(click = true, value = R.id.nav_right)
    private LinearLayout nav_right;
    private SwipeMenuScrollContainer scroll;

    @Override
    public void init() {
        scroll = new SwipeMenuScrollContainer(this,
                SigninLogAdapter.class, listView);
        scroll.addScrollListener(this);
        scroll.reloadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg) {
                // Subtracting one maps list position 1 to the first data entry.
                Map<String, Object> temp = scroll.adapter.datas.get(position - 1);
                // The value passes through a double and is truncated to long, so a stored 12.0
                // becomes 12.
                SigninLikeActivity.recordId = (long) StringUtil.toDouble(temp.get("recordId"));
                SigninLikeActivity.date = StringUtil.toString(temp.get("date"));
                SigninLikeActivity.classname = StringUtil.toString(temp.get("classname"));
                SigninLikeActivity.time = StringUtil.toString(temp.get("time"));
                SigninLikeActivity.name = StringUtil.toString(temp.get("name"));
                if(userInfo.type==2&&stuId==0){
                	jump2Activity(SigninLikeActivity.class);
                }
                
            }
            
        });
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	// scroll is null until init has built the container.
    	if(scroll!=null){
    		scroll.reloadDataNoLoading();
    	}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.nav_right:
        	// User types 3 and 2 open the screen with true and false respectively; any other type
        	// does nothing.
        	if(userInfo.type==3){
        		ScreenUtil.showScreen(this, mContext, screenHeight,true);
        	}else if(userInfo.type==2){
        		ScreenUtil.showScreen(this, mContext, screenHeight,false);
        	}
            break;
        }

    }

    @Override
    public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
        Map<String, Object> map = new HashMap<String, Object>();
        // monthString is sent as dayString, so the month picked in the filter decides which
        // records load.
        map.put("studentId", stuId);
        map.put("dayString", monthString);
        map.put("url", "courseApp/signRecord");
        return map;
    }
}
