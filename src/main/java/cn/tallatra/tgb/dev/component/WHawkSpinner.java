/*
 * A dropdown built on a TextView. Each click rebuilds a ListView over the datas maps, works out a
 * popup height, and then either closes the showing PopupWindow or opens a new one below the view.
 * An init overload must run first to supply the rows. Picking a row stores its value, closes the
 * popup and reports the pick to the OnSpinnerItemClickListener.
 */
package cn.tallatra.tgb.dev.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.util.NumberUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WHawkSpinner extends TextView implements View.OnClickListener {
    private PopupWindow pop;
    /**
     * Rows are maps with a "name" key, shown via String.valueOf, and a "value" key that must hold
     * an Integer for the cast on selection; the list is held by reference, not copied.
     */
    private List<Map<String, Object>> datas;
    /**
     * Selected names longer than this many characters are shortened before display and callback.
     */
    public int maxSize = 100;
    public int TEXT_SIZE = 14;

    public enum WHawkSpinnerType {
        normal, pop
    }

    /**
     * Left null unless a caller sets it; null behaves like normal in every comparison below.
     */
    public WHawkSpinnerType type;
    private boolean enable = true;
    private boolean scrollBar = false;
    /**
     * Every init overload replaces this; with the default 200 the popup height cap is 200 / 5 = 40
     * px.
     */
    private int screenHeight = 200;
    private int value = 0;

    /**
     * Copied from getId() once, in the constructor, so a later setId does not change what the
     * callback reports unless this public field is assigned directly.
     */
    public int id;
    private ListView lv;
    private Context mContext;
    private String errorInfo;

    public WHawkSpinner(Context context) {
        super(context);
        mContext = context;
        setOnClickListener(this);
        id = this.getId();
    }

    public WHawkSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;// 获取控件所属的上下文环境
        setOnClickListener(this);
        // 读取自定义属性 whawkpoplist
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.whawkpoplist);
        // Index 0 is the first attribute of the whawkpoplist styleable; it supplies the toast
        // shown when a click finds no rows.
        errorInfo = mTypedArray.getString(0);
        mTypedArray.recycle();// typedArray使用完毕就要recycler掉。
        if (errorInfo == null || "".equals(errorInfo)) {
            errorInfo = "请先选择上级元素";
        }
        id = this.getId();
    }

    public void setValue(String name, int value) {
        this.value = value;
        this.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (enable) {
            // Runs on every enabled click, including the one that would close the popup, so lv is
            // rebuilt each time; a 0 result (no rows) skips the toggle entirely.
            int needHeight = initListView();
            if (needHeight != 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                } else {
                    pop = new PopupWindow(mContext);
                    pop.setWidth(getWidth());
                    if (type == WHawkSpinnerType.pop) {
                        pop.setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.select_back_2));
                    } else {
                        pop.setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.listview_background));
                    }
                    pop.setHeight(needHeight);// 设置PopupWindow的高度
                    pop.setContentView(lv);// 设置PopupWindow显示的内容
                    pop.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
                    // The -1 y offset pulls the popup up one pixel so it overlaps the view's
                    // bottom edge.
                    pop.showAsDropDown(this, 0, -1);// 相对某个控件的位置，有偏移
                }
            }
        }
    }

    private int initListView() {
        int dataHeight = 0;
        if (datas == null || datas.size() == 0) {
            Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
        } else {
            lv = new ListView(mContext);
            lv.setVerticalScrollBarEnabled(scrollBar);// 设置是否显示滚动条
            lv.setDivider(getResources().getDrawable(R.drawable.gray_line));
            lv.setAdapter(new ListAdapter());
            int dataSize = datas.size();
            // Per row this adds dip2px(36) and sp2px(TEXT_SIZE) and subtracts 1. For example, with
            // 3 rows, dip2px giving 54 and sp2px giving 21, the result is 3*54 + 3*21 - 3 = 222,
            // and the pop type adds 30 for 252.
            dataHeight = NumberUtil.dip2px(mContext, 36) * dataSize + NumberUtil.sp2px(mContext, TEXT_SIZE) * (dataSize) - dataSize;
            if (type == WHawkSpinnerType.pop) {
                dataHeight += 30;
            }
            // 设置高度，最多为屏幕高度的五分之一
            if (dataHeight > screenHeight / 5) {
                // Caps the height at a fifth of screenHeight: with screenHeight 1000, the 252
                // above becomes 200, and longer lists scroll inside the fixed-height ListView.
                dataHeight = screenHeight / 5;
            }
        }
        return dataHeight;
    }

    public int getValue() {
        return value;
    }

    public Map<String, Object> getValueObject(int idx) {
        return datas.get(idx);
    }

    public void disable() {
        this.setText("不需要选择");
        this.enable = false;
    }

    /**
     * Clears the text, so a label must be set after this call, as the five-argument init overloads
     * do.
     */
    public void enable() {
        this.setText("");
        this.enable = true;
    }

    // 初始化下拉差
    @Deprecated
    public void init(int screenHeight, List<Map<String, Object>> datas,
                     boolean scrollBar) {
        enable();
        this.scrollBar = scrollBar;
        if (type != WHawkSpinnerType.pop) {
            this.setHint("请选择");
        }
        this.screenHeight = screenHeight;
        this.datas = datas;
    }

    // 初始化下拉差
    public void init(List<Map<String, Object>> datas, boolean scrollBar) {
        enable();
        this.scrollBar = scrollBar;
        if (type != WHawkSpinnerType.pop) {
            this.setHint("请选择");
        }
        // Takes the default display's full height in pixels as screenHeight, so the popup is
        // capped at a fifth of the screen.
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        screenHeight = display.getHeight();
        this.datas = datas;
    }

    // 添加选项
    public void addOption(String name, Object value) {
        // Appends to the list passed to init, so an init must run first, and the caller's own list
        // grows too.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("value", value);
        datas.add(map);
    }

    public void init(int screenHeight, List<Map<String, Object>> datas,
                     int value, String name, boolean scrollBar) {
        enable();
        this.scrollBar = scrollBar;
        this.value = value;
        this.screenHeight = screenHeight;
        this.datas = datas;
        this.setText(name);
    }

    public void init(int screenHeight, int[] array, int value, String name,
                     boolean scrollBar) {
        enable();
        this.scrollBar = scrollBar;
        this.value = value;
        this.screenHeight = screenHeight;
        // Each int becomes a row whose name is its decimal text and whose value is the int: {3, 7}
        // gives names "3" and "7" with values 3 and 7.
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        for (int temp : array) {
            Map<String, Object> m = new HashMap<String, Object>();
            m.put("name", String.valueOf(temp));
            m.put("value", temp);
            datas.add(m);
        }
        this.datas = datas;
        this.setText(name);
    }

    /**
     * Builds rows from datas. getItem and getItemId are placeholders because selection is handled
     * by a click listener set on each row view, not through the ListView's item callbacks.
     */
    private class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row view when one is given; the listener is set again on every
            // bind so that it captures the current position.
            if (convertView == null) {
                view = View.inflate(mContext, R.layout.ad_select_nomargin, null);
            }
            TextView tv = (TextView) view.findViewById(R.id.select_name);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE);
            tv.setText(String.valueOf(datas.get(position).get("name")));

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, Object> currentMap = datas.get(position);
                    //解决太长问题
                    String name = String.valueOf(currentMap.get("name"));
                    // With maxSize 100, a 120-character name becomes its first 3 characters plus
                    // "..", and the view drops to 12 sp; shorter names restore TEXT_SIZE.
                    if(name.length() > maxSize){
                        name = StringUtil.append(name.substring(0, 3), "..");
                        WHawkSpinner.this.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    }else{
                        WHawkSpinner.this.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE);
                    }
                    // The pop type leaves the view's text unchanged; value and the callback are
                    // still updated.
                    if (type != WHawkSpinnerType.pop) {
                        setText(name);
                    }
                    value = (Integer) currentMap.get("value");
                    // Nulling pop makes the next click build a new PopupWindow instead of toggling
                    // this one.
                    pop.dismiss();
                    pop = null;
                    if (mListener != null) {
                        mListener.onSpinnerClickListener(WHawkSpinner.this, position, value, name, id);
                    }
                }
            });
            return view;
        }
    }

    // 声明点击事件接口
    public interface OnSpinnerItemClickListener {
        void onSpinnerClickListener(WHawkSpinner view, int position, int value, String name, int id);
    }

    // 声明点击事件接口的成员变量
    private OnSpinnerItemClickListener mListener = null;

    // 设置接口点击事件监听
    public void setOnSpinnerItemClickListener(OnSpinnerItemClickListener listener) {
        this.mListener = listener;
    }
}
