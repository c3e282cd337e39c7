/*
 * Builds and shows a modal filter dialog with student, year, month and day pickers, stores each
 * pick in static fields, and on confirm writes a formatted date string and student id into the
 * calling screen's static fields before calling that screen's init to reload. The dialog, the
 * current picks and the host references are all static, so only one dialog is tracked at a time
 * and each showScreen call replaces the stored dialog. Each picker's items are built with addItem
 * as name/value maps. The day list's length comes from getDaysByYearMonth and is rebuilt when a
 * month is picked. hideDiag dismisses the dialog and clears the reference.
 */
package cn.tallatra.tgb.dev.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.activity.mine.MyOrderingStatisticsActivity;
import cn.tallatra.tgb.dev.activity.mine.SigninLogActivity;
import cn.tallatra.tgb.dev.activity.mine.StuOrderingStatisticsActivity;
import cn.tallatra.tgb.dev.bean.OnlyListDto;
import cn.tallatra.tgb.dev.component.WHawkSpinner;
import cn.tallatra.tgb.dev.request.OnlyListRequest;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenUtil {
	public static int stuId = 0;//学生id
	/**
	 * Current picks: each spinner listener overwrites one of these fields, and the confirm handler
	 * reads them.
	 */
	public static int yearParam = 0;
	public static int monthParam = 0;
	public static int dayParam = 0;
	/**
	 * Scratch list shared by all pickers; it is replaced with a new list before each build,
	 * including inside the student callback, which can run after the other pickers are built.
	 */
	public static List<Map<String, Object>> datasList;
	public static SigninLogActivity signAct;
	public static Dialog mCustomProgressDialog = null;

	public static MyOrderingStatisticsActivity myAct;
	public static StuOrderingStatisticsActivity stuAct;
	/**
	 * 显示用户筛选窗口
	 * @param act
	 * @param ctx
	 * @param screenHeight
	 * @param hasStu
	 */
	public static void showScreen(Activity act,final Context ctx, final int screenHeight,final boolean hasStu) {
		// Only the reference matching the host type is replaced; references set by earlier calls
		// are kept.
		if(act instanceof MyOrderingStatisticsActivity)	myAct = (MyOrderingStatisticsActivity) act;
		else if(act instanceof StuOrderingStatisticsActivity)	stuAct = (StuOrderingStatisticsActivity) act;
		else if(act instanceof SigninLogActivity)	signAct = (SigninLogActivity) act;
		
        mCustomProgressDialog = new Dialog(ctx, R.style.CustomProgressDialog);  
        mCustomProgressDialog.setContentView(R.layout.screen_dialog);  
        mCustomProgressDialog.getWindow().getAttributes().gravity=Gravity.CENTER;  
        // Back cannot close the dialog; only the confirm and cancel buttons close it, through
        // hideDiag.
        mCustomProgressDialog.setCancelable(false);  
        
        Window win = mCustomProgressDialog.getWindow();  
        win.setGravity(Gravity.CENTER);

        LinearLayout ll_stu_container = (LinearLayout) mCustomProgressDialog.findViewById(R.id.stu_container);
        // When hasStu is true, the student row is hidden and no students are loaded, and the
        // confirm handler takes the branch that does not pass the picked student.
        if(hasStu)	ll_stu_container.setVisibility(View.GONE);
        else	ll_stu_container.setVisibility(View.VISIBLE);
        
        final WHawkSpinner stu = (WHawkSpinner) mCustomProgressDialog.findViewById(R.id.stu);
        stu.setOnSpinnerItemClickListener(new WHawkSpinner.OnSpinnerItemClickListener() {
			@Override
			public void onSpinnerClickListener(WHawkSpinner v, int position,
					int value, String name,int fatherId) {
				stuId = value;
			}
		});
        stu.type = WHawkSpinner.WHawkSpinnerType.normal;
        stu.maxSize = 4;
    	
        OnlyListRequest sr = new OnlyListRequest(ctx, new BaseRequest.CallBack<OnlyListDto>() {
			@Override
			public void onCallBack(OnlyListDto obj) {
				// Runs when the student request answers. It fills a new list from each result
				// map's name and id.
				datasList = new ArrayList<Map<String,Object>>();  
				for(Map<String,Object> map : obj.getResult()){
					addItem(StringUtil.toString(map.get("name")),StringUtil.toInt(map.get("id")), datasList);
				}
				// The first student in the result becomes the default selection; without students
				// the picker stays empty.
				if (obj.getResult().size() > 0) {
					stuId = StringUtil.toInt(obj.getResult().get(0).get("id"));
					stu.init(screenHeight,datasList, stuId, StringUtil.toString(obj.getResult().get(0).get("name")),false);
				}
			}
        });

        // Student loading is skipped when hasStu is true, so stuId keeps whatever value an earlier
        // dialog left.
        if(!hasStu)	sr.getStudent("userApp/myStudentNoPage");  
        
        final WHawkSpinner year = (WHawkSpinner) mCustomProgressDialog.findViewById(R.id.year);
        year.setOnSpinnerItemClickListener(new WHawkSpinner.OnSpinnerItemClickListener() {
			@Override
			public void onSpinnerClickListener(WHawkSpinner v, int position,
					int value, String name, int fatherId) {
				yearParam = value;
			}
 		});
        year.type = WHawkSpinner.WHawkSpinnerType.normal;
        year.maxSize = 4;
        datasList = new ArrayList<Map<String,Object>>(); 
        Calendar c = Calendar.getInstance();
        // Only last year and this year are offered, with this year preselected; if the current
        // year is Y, the items are Y-1 and Y.
        String last = String.valueOf(c.get(Calendar.YEAR)-1);
        addItem(last,StringUtil.toInt(last), datasList);
        String now = String.valueOf(c.get(Calendar.YEAR));
        addItem(now,StringUtil.toInt(now), datasList);
        yearParam = StringUtil.toInt(now);
        year.init(screenHeight, datasList, StringUtil.toInt(now),now,false);
        
        final WHawkSpinner day = (WHawkSpinner) mCustomProgressDialog.findViewById(R.id.day);
        TextView day_unit = (TextView) mCustomProgressDialog.findViewById(R.id.day_unit);
        if(act instanceof SigninLogActivity){
        	day.setVisibility(View.VISIBLE);
        	day_unit.setVisibility(View.VISIBLE);
        }else{
        	day.setVisibility(View.GONE);
        	day_unit.setVisibility(View.GONE);
        }
        day.setOnSpinnerItemClickListener(new WHawkSpinner.OnSpinnerItemClickListener() {
			@Override
			public void onSpinnerClickListener(WHawkSpinner v, int position,
					int value, String name, int fatherId) {
				dayParam = value;
			}
 		});
        day.type = WHawkSpinner.WHawkSpinnerType.normal;
        day.maxSize = 2;
        datasList = new ArrayList<Map<String,Object>>();  
        // Calendar.MONTH is zero-based, so adding 1 gives the 1–12 month that getDaysByYearMonth
        // expects. Labels are padded to two digits, while values stay plain ints.
        for(int i=1;i<=getDaysByYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1);i++){
        	if(i<10)	addItem("0"+i,i, datasList);
        	else	addItem(""+i,i, datasList);
        }
        // Today's day of month is preselected, with its label padded the same way as the items.
        dayParam = c.get(Calendar.DAY_OF_MONTH);
        if(dayParam<10)	day.init(screenHeight,datasList, c.get(Calendar.DAY_OF_MONTH), "0"+StringUtil.toString(c.get(Calendar.DAY_OF_MONTH)),false);
        else	day.init(screenHeight,datasList, c.get(Calendar.DAY_OF_MONTH), StringUtil.toString(c.get(Calendar.DAY_OF_MONTH)),false);
        
        final WHawkSpinner month = (WHawkSpinner) mCustomProgressDialog.findViewById(R.id.month);
        month.setOnSpinnerItemClickListener(new WHawkSpinner.OnSpinnerItemClickListener() {
			@Override
			public void onSpinnerClickListener(WHawkSpinner v, int position,
					int value, String name, int fatherId) {
				monthParam = value;
				
				// Picking a month rebuilds the day list for yearParam and the new month and resets
				// the day to 1; for example, picking month 4 gives 30 items.
				datasList = new ArrayList<Map<String,Object>>();  
		        for(int i=1;i<=getDaysByYearMonth(yearParam, monthParam);i++){
		        	if(i<10)	addItem("0"+i,i, datasList);
		        	else addItem(""+i,i, datasList);
		        }
		        dayParam = 1;
		        day.init(screenHeight,datasList, 1, "01",false);
			}
 		});
        month.type = WHawkSpinner.WHawkSpinnerType.normal;
        month.maxSize = 2;
        datasList = new ArrayList<Map<String,Object>>();  
        for(int i=1;i<13;i++){
        	if(i<10)	addItem("0"+i,i, datasList);
        	else	addItem(""+i,i, datasList);
        }
        // The current month is preselected; for example, a zero-based MONTH of 2 gives monthParam
        // 3 and the label "03".
        monthParam = c.get(Calendar.MONTH)+1;
        if(monthParam<10)	month.init(screenHeight,datasList, c.get(Calendar.MONTH)+1, "0"+StringUtil.toString(c.get(Calendar.MONTH)+1),false);
        else	month.init(screenHeight,datasList, c.get(Calendar.MONTH)+1, StringUtil.toString(c.get(Calendar.MONTH)+1),false);
        
            
        TextView mConfirmbtn = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_confirm);
    	mConfirmbtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Month and day are padded to two digits; for example, monthParam 3 and
    				// dayParam 7 give "03" and "07", so the string becomes Y-03, or Y-03-07 for
    				// the sign-in log.
    				String month = StringUtil.toString(monthParam);
    				String day = StringUtil.toString(dayParam);
    				if(monthParam<10)	month = "" + 0 + month;
    				if(dayParam<10)	day = "" + 0 + day;
    				// Calls init on the host reference stored by showScreen, after setting that
    				// screen's static query fields.
    				if(!hasStu){
    					if(act instanceof StuOrderingStatisticsActivity){
    						StuOrderingStatisticsActivity.monthString = yearParam + "-" +month;
	        				StuOrderingStatisticsActivity.stuId = stuId;
	        				stuAct.init();
    					}else if(act instanceof SigninLogActivity){
    						SigninLogActivity.monthString = yearParam + "-" +month+ "-" + day;
    						SigninLogActivity.stuId = stuId;
	        				signAct.init();
    					}
    				}else{
    					if(act instanceof MyOrderingStatisticsActivity){
    						MyOrderingStatisticsActivity.monthString = yearParam + "-" +month;
	        				myAct.init();
    					}else if(act instanceof SigninLogActivity){
    						SigninLogActivity.monthString = yearParam + "-" +month+ "-" + day;
	        				// Without a student picker, the sign-in log query gets student id 0.
	        				SigninLogActivity.stuId = 0;
	        				signAct.init();
    					}
    				}
    				
            		hideDiag();
    			}
    			
    	});  
    	
    	TextView mCancelBtn = (TextView) mCustomProgressDialog.findViewById(R.id.dialog_cancel);
    	mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideDiag();
			}
    	});
        mCustomProgressDialog.show();   
	}

	/**
	 * A second call does nothing, because the reference is cleared after the first dismiss.
	 */
	public static void hideDiag() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss();
			mCustomProgressDialog = null;
		}
	}
	
	/**
	 * Each item is a map with a string under "name" and an int under "value", appended in call
	 * order.
	 */
	public static void addItem(String name, int value,List<Map<String,Object>> datasList) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name);  
	    map.put("value", value);  
	    datasList.add(map); 
	}
	
	/**
	 * Month is 1-based here. The calendar is set to day 1 of that month, then DATE is rolled back
	 * by one, which wraps within the same month to its last day; for example, February of a leap
	 * year gives 29.
	 */
	public static int getDaysByYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, 1);
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }
}
