/*
 * Shows the menu as two linked lists, categories on the left and dishes on the right, and lets the
 * user pick dish quantities before submitting. Each call to getData requests the menu, and its
 * callback rebuilds the category-to-row map and the adapters. It also copies every dish into the
 * static list that DoMealDetailActivity reads. After a submit, isFirst stays true, so a later
 * reload keeps the current lists and their chosen quantities instead of resetting them. Tapping a
 * category marks it selected and scrolls the right list to that category's first dish.
 */
package cn.tallatra.tgb.dev.activity.meal;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.adapter.DoMealAdapter;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.MealBean;
import cn.tallatra.tgb.dev.bean.MealDto;
import cn.tallatra.tgb.dev.bean.MealTypeBean;
import cn.tallatra.tgb.dev.component.PinnedHeaderListView;
import cn.tallatra.tgb.dev.request.MealRequest;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选菜页
 * 
 */
@Inject(value = R.layout.a_do_meal, back = true)
public class DoMealActivity extends ClickActivity {
	/**
	 * 左侧listView
	 */
	@Inject(R.id.lv_Left)
	private ListView lv_Left;

	/**
	 * 右侧listView
	 */
	@Inject(R.id.lv_right)
	private PinnedHeaderListView lv_right;

	/**
	 * 提交菜单按钮
	 */
	@Inject(value = R.id.submit, click = true)
	private Button submit;

	/**
	 * 配置显示header布局
	 */
	private LayoutInflater inflater;

	/**
	 * 商品总饭费
	 */
	@Inject(R.id.sum)
	public static TextView tv_sum;

	/**
	 * 左侧Listview的数据
	 */
	private List<MealTypeBean> leftListData;

	/**
	 * 右侧Listview的数据
	 */
	private List<MealBean> rightListData;

	/**
	 * 左侧listView的适配器
	 */
	public static BaseLeft leftAdapter;

	/**
	 * 左侧分类位置对应右侧Listview中的位置
	 */
	private Map<Integer, Integer> rightMap;

	/**
	 * 过滤器 key:id value:MealTypeBean
	 */
	private Map<Integer, MealTypeBean> mealTypeMap;

	/**
	 * 商品总饭费
	 */
	public static int sum = 0;

	private DoMealAdapter rightAdapter;

	/**
	 * 是否是第一次进入这个界面
	 */
	private boolean isFirst;

	/**
	 * 记录现在的位置
	 */
	public static int nowPosition = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The submit button is refused while the displayed total parses to 0, so the detail
			// page is never opened with nothing chosen.
			if (StringUtil.toInt(tv_sum.getText().toString()) == 0) {
				toast("您还未选择菜品");
				return;
			}
			// Setting this flag makes the next getData, run from onResume on return, skip clearing
			// sum and the lists, so the user's picks survive the round trip.
			isFirst = true;
			jump2Activity(DoMealDetailActivity.class);
			break;
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void init() {
		if (ApplyActivityContainer.doMealAct == null)
			ApplyActivityContainer.doMealAct = new ArrayList<>();
		// Registering here lets the detail page finish every registered screen at once after a
		// successful order.
		ApplyActivityContainer.doMealAct.add(this);
		leftListData = new ArrayList<MealTypeBean>();
		rightListData = new ArrayList<MealBean>();
		rightMap = new HashMap<Integer, Integer>();
		mealTypeMap = new HashMap<Integer, MealTypeBean>();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData runs from both init and onResume, so each time the screen comes back the
		// adapters, map and shared meal list are rebuilt.
		getData();
	}

	private void getData() {
		MealRequest mealRequest = new MealRequest(mContext,
				new BaseRequest.CallBack<MealDto>() {

					@Override
					public void onCallBack(MealDto obj) {
						// Only on a fresh load are the total and both lists replaced by the server
						// data; otherwise the existing beans, with their current quantities, are
						// reused.
						if (!isFirst) {
							sum = 0;
							leftListData.clear();
							rightListData.clear();
							leftListData.addAll(obj.getTypeList());
							rightListData.addAll(obj.getList());
						}
						// Kept lists keep the category the user chose.
						if (!isFirst && leftListData.size() > 0)
							leftListData.get(0).setSelected(true);
						for (MealTypeBean bean : leftListData) {
							mealTypeMap.put(bean.getId(), bean);
						}
						int total = 0;
						// rightMap maps each category index to the right-list row where its dishes
						// begin, a running sum of the earlier categories' counts; with counts 3,
						// 5, 2 it becomes {0:0, 1:3, 2:8}.
						for (int i = 1; i < leftListData.size() + 1; i++) {
							if (i < 2)
								rightMap.put(i - 1, i - 1);
							else {
								total += leftListData.get(i - 2).getNum();
								rightMap.put(i - 1, total);
							}
						}
						if (DoMealDetailActivity.mealDatas == null)
							DoMealDetailActivity.mealDatas = new ArrayList<Map<String, Object>>();
						// The shared list is cleared and refilled from the current beans on every
						// load, so the detail page always sees this screen's latest id, name,
						// price and quantity per dish.
						DoMealDetailActivity.mealDatas.clear();
						for (MealBean mealBean : rightListData) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("id", mealBean.getId());
							map.put("name", mealBean.getName());
							map.put("price", mealBean.getPrice());
							map.put("sum", mealBean.getSum());
							DoMealDetailActivity.mealDatas.add(map);
						}
						rightAdapter = new DoMealAdapter(mContext, rightListData);
						lv_right.setAdapter(rightAdapter);
						// The inflater is set here, before BaseLeft is attached, because
						// BaseLeft.getView depends on it to create rows.
						inflater = LayoutInflater.from(mContext);
						View headerView = inflater.inflate(
								R.layout.ad_do_meal_header, lv_right, false);
						lv_right.setPinnedHeader(headerView);
						rightAdapter.setLeftListView(lv_Left, mealTypeMap,
								leftListData);

						// 设置右侧ListView滑动监听
						lv_right.setOnScrollListener(rightAdapter);

						leftAdapter = new BaseLeft();
						lv_Left.setAdapter(leftAdapter);

						// 设置左侧ListView点击事件
						lv_Left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View view, int position, long arg3) {
								MealTypeBean temp = leftListData.get(position);
								for (MealTypeBean bean : leftListData) {
									// Only the tapped category keeps the selected flag and every
									// other one is cleared, so at most one left row is
									// highlighted.
									if (temp.getId() == bean.getId())
										temp.setSelected(true);
									else
										bean.setSelected(false);
								}
								leftAdapter.notifyDataSetChanged();
								// Jumps the right list to the first dish of the tapped category,
								// using the offsets built above.
								lv_right.setSelection(rightMap.get(position));
							}
						});
					}
				});
		mealRequest.getMeal();
	}

	/**
	 * 左侧分类
	 * 
	 */
	public class BaseLeft extends BaseAdapter {
		@Override
		public int getCount() {
			return leftListData.size();
		}

		@Override
		public Object getItem(int position) {
			return leftListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is offered; reused rows are fully
				// reset below so stale highlight state does not carry over.
				convertView = inflater.inflate(R.layout.ad_do_meal_left, null);
			}
			// 选中状态
			View selected = convertView.findViewById(R.id.selected);
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			// 还原默认状态
			selected.setVisibility(View.INVISIBLE);
			txt.setTextColor(Color.parseColor("#212121"));
			MealTypeBean temp = leftListData.get(position);
			if (temp.isSelected()) {
				selected.setVisibility(View.VISIBLE);
				txt.setTextColor(getResources().getColor(R.color.color_FCB525));
			} else {
				selected.setVisibility(View.INVISIBLE);
				txt.setTextColor(getResources().getColor(R.color.color_666666));
			}
			txt.setText(leftListData.get(position).getName());
			return convertView;
		}
	}
}
