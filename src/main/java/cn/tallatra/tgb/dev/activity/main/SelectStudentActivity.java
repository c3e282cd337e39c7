/*
 * Picks students who have no meal of the given type and starts ordering for them. init registers
 * the screen with ApplyActivityContainer, clears the previous selection and loads
 * mealApp/noMealStudents into the adapter. The save button turns the chosen ids and names into
 * rows and hands them to the ordering pages through static fields.
 */
package cn.tallatra.tgb.dev.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.activity.meal.DoMealActivity;
import cn.tallatra.tgb.dev.activity.meal.DoMealDetailActivity;
import cn.tallatra.tgb.dev.adapter.SelectStudentAdapter;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.OnlyListDto;
import cn.tallatra.tgb.dev.request.OnlyListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择未订餐的学生，再为他们订餐
 */
@Inject(value = R.layout.a_select_student, back = true)
public class SelectStudentActivity extends ClickActivity {
	/**
	 * 订餐类型 1中餐 2晚餐
	 */
	public static int type;
	/**
	 * 1004 选学生，1005 选未订餐的学生
	 */
	public static int requestCode;
	public static Map<Integer, String> selectStuMap = new HashMap<Integer, String>();
	/**
	 * Chosen students, mapped from id to name; the save button reads it and init clears it on each
	 * open.
	 */
	public static Map<Integer, String> selectNoMealStuMap = new HashMap<Integer, String>();

	@Inject(R.id.list_view)
	private ListView listView;
	@Inject(value = R.id.save, click = true)
	private Button save;
	private SelectStudentAdapter adapter;

	@Override
	protected void init() {
		// The shared list is created on first use, so the first screen to register doesn't meet
		// null.
		if (ApplyActivityContainer.doMealAct == null)
			ApplyActivityContainer.doMealAct = new ArrayList<>();
		// Closed together with the ordering pages after a successful order.
		ApplyActivityContainer.doMealAct.add(this);
		selectNoMealStuMap.clear();
		adapter = new SelectStudentAdapter();
		adapter.setCtx(this);
		adapter.setApp(WhawkApplication.application);
		// Starting with an empty list lets getCount work before the reply arrives.
		adapter.datas = new ArrayList<Map<String, Object>>();
		listView.setAdapter(adapter);
		OnlyListRequest request = new OnlyListRequest(mContext, new BaseRequest.CallBack<OnlyListDto>() {
			@Override
			public void onCallBack(OnlyListDto obj) {
				adapter.datas.addAll(obj.getResult());
				adapter.notifyDataSetChanged();
			}
		});
		// The caller must set type before starting this screen, because the query sends it to
		// choose lunch or dinner.
		request.getNoMealStudent("mealApp/noMealStudents", type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// With nothing selected, it warns and stays on the page.
			if (selectNoMealStuMap.size() == 0) {
				toast("请选择要订餐的学生");
				return;
			}
			List<Map<String, Object>> stuDatas = new ArrayList<Map<String, Object>>();
			// Each entry becomes a map with id and name; id 12 gives {id=12, name=...}. Row order
			// follows the HashMap, not the list on screen.
			for (Map.Entry<Integer, String> entry : selectNoMealStuMap.entrySet()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", entry.getKey());
				map.put("name", entry.getValue());
				stuDatas.add(map);
			}
			// The ordering pages read these static fields; DoMealActivity loads the menu first.
			DoMealDetailActivity.stuDatas = stuDatas;
			DoMealDetailActivity.isStu = true;
			DoMealDetailActivity.type = type;
			jump2Activity(DoMealActivity.class);
			break;
		}
	}
}
