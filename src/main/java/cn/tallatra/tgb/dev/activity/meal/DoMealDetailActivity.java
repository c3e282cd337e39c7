/*
 * Shows the dishes chosen on the menu screen with their total, optionally with a list of students,
 * and submits the order. init reads the static mealDatas to add up price times quantity,
 * multiplies that by the student count when ordering for students, and then removes the
 * zero-quantity dishes. On submit, the user's type selects the order type and the ids, and the
 * dishes become a string of id:quantity pairs. A type 1 reply finishes every registered ordering
 * screen. A type 3 or 4 reply asks for confirmation and then resends the order with that reply
 * type.
 */
package cn.tallatra.tgb.dev.activity.meal;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.adapter.DoMealDetailMealAdapter;
import cn.tallatra.tgb.dev.adapter.DoMealDetailStuAdapter;
import cn.tallatra.tgb.dev.apply.ApplyActivityContainer;
import cn.tallatra.tgb.dev.bean.OrderingBean;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.dev.request.OrderingRequest;
import cn.tallatra.tgb.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订餐详情页
 * 
 */
@Inject(value = R.layout.a_do_meal_detail, back = true)
public class DoMealDetailActivity extends ClickActivity {

	/**
	 * 是否为学生订餐
	 */
	public static boolean isStu;

	/**
	 * 饭菜的listView
	 */
	@Inject(R.id.list_view_meal)
	public static SwipeMenuListView listViewMeal;

	/**
	 * 学生的listView
	 */
	@Inject(R.id.list_view_stu)
	public static SwipeMenuListView listViewStu;

	/**
	 * 提交按钮
	 */
	@Inject(value = R.id.submit, click = true)
	private Button submit;

	/**
	 * 饭菜的ListView的适配器
	 */
	private DoMealDetailMealAdapter mealAdapter;

	/**
	 * 订餐类型
	 */
	public static int type;

	/**
	 * 学生的ListView的适配器
	 */
	public static DoMealDetailStuAdapter stuAdapter;

	/**
	 * 需要编辑的商品数据
	 */
	public static List<Map<String, Object>> mealDatas;

	/**
	 * 学生的数据
	 */
	public static List<Map<String, Object>> stuDatas;

	/**
	 * 饭菜适配器的数据
	 */
	private List<Map<String, Object>> datas;

	/**
	 * 合计金额
	 */
	@Inject(R.id.sum)
	public static TextView tv_sum;

	/**
	 * 学生
	 */
	@Inject(R.id.stu_container)
	private LinearLayout ll_stu_container;

	/**
	 * 所有菜品的总额
	 */
	public static int total;

	/**
	 * 值为零的数据
	 */
	private List<Map<String, Object>> noMealDatas;

	/**
	 * 是否已初始化
	 */
	private boolean isFirst;

	public static SwipeMenuScrollContainer mealScroll;

	@Override
	protected void init() {
		if (ApplyActivityContainer.doMealAct == null)
			ApplyActivityContainer.doMealAct = new ArrayList<Activity>();
		ApplyActivityContainer.doMealAct.add(this);
		// The adapter and its backing lists are created once per instance; init may run again
		// without rebuilding them.
		if (!isFirst) {
			mealAdapter = new DoMealDetailMealAdapter();
			listViewMeal.setPullLoadEnable(false);
			listViewMeal.setPullRefreshEnable(false);
			mealAdapter.setCtx(this);
			mealAdapter.setApp(WhawkApplication.application);
			datas = new ArrayList<>();
			noMealDatas = new ArrayList<>();
			mealAdapter.datas = datas;
			isFirst = true;
		}

		noMealDatas.clear();
		total = 0;
		/**
		 * 第一步，找出值为0的数
		 */
		for (Map<String, Object> map : mealDatas) {
			if (StringUtil.toInt(map.get("sum")) == 0) {
				noMealDatas.add(map);
			} else
				total += StringUtil.toInt(map.get("price"))
						* StringUtil.toInt(map.get("sum"));
		}
		/**
		 * 绑定学生
		 */
		if (isStu) {
			ll_stu_container.setVisibility(View.VISIBLE);
			// Each student gets the full set of dishes, so 24 for three students becomes 72.
			total *= stuDatas.size();
			initStu();
		} else
			ll_stu_container.setVisibility(View.GONE);
		tv_sum.setText(StringUtil.toString(total));
		/**
		 * 第二步，把值为0的数去除
		 */
		for (Map<String, Object> map : noMealDatas) {
			mealDatas.remove(map);
		}
		initMeal();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			String ids = "";
			int orderType = 1;
			String foodString = "";
			// User type 3 orders as type 1 for their own uid; user type 2 orders as type 2 for the
			// comma-joined student ids or their own uid; any other user type sends empty ids with
			// order type 1.
			if (userInfo.type == 3) {
				orderType = 1;
				ids = StringUtil.toString(userInfo.uid);
			} else if (userInfo.type == 2) {
				orderType = 2;
				if (isStu) {
					if (stuDatas.size() == 0) {
						toast("请选择要订餐的学生");
						return;
					}
					int i = 0;
					for (Map<String, Object> map : stuDatas) {
						ids += StringUtil.toInt(map.get("id"));
						if (i < stuDatas.size() - 1)
							ids += ",";
						i++;
					}

				} else
					ids = StringUtil.toString(userInfo.uid);
			}
			int j = 0;
			// Builds pairs such as "5:2,9:1", with a comma between entries and none after the
			// last.
			for (Map<String, Object> map : mealDatas) {
				foodString += StringUtil.toInt(map.get("id"));
				foodString += ":";
				foodString += StringUtil.toInt(map.get("sum"));
				if (j < mealDatas.size() - 1)
					foodString += ",";
				j++;
			}
			doOrdering(ids, orderType, foodString, DoMealDetailActivity.type);
			break;
		}
	}

	private void doOrdering(String ids, int orderType, String foodString,
			int type) {
		OrderingRequest orderingRequest = new OrderingRequest(mContext,
				new BaseRequest.CallBack<OrderingBean>() {
					@Override
					public void onCallBack(final OrderingBean obj) {
						// Type 1 means the order went through: the shared student list is cleared
						// and every screen in doMealAct is closed, including the menu screen.
						if (obj.getType() == 1) {
							toast(obj.getContent());
							if (stuDatas != null) {
								stuDatas.clear();
							}
							for (Activity act : ApplyActivityContainer.doMealAct) {
								act.finish();
							}
							return;
						} else if (obj.getType() == 3 || obj.getType() == 4) {
							new SweetAlertDialog(mContext,
									SweetAlertDialog.WARNING_TYPE)
									.setTitleText("温馨提示")
									.setContentText(obj.getContent())
									.setCancelText("取消").setConfirmText("确定")
									.showCancelButton(true)
									.setConfirmClickListener(
											new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(
														SweetAlertDialog sDialog) {
													sDialog.dismiss();
													doOrdering(ids, orderType,
															foodString,
															obj.getType());
												}
											}).show();
						}
					}
				});
		orderingRequest.requestOrdering(ids, orderType, foodString, type);
	}

	private void initMeal() {
		listViewMeal.setAdapter(mealAdapter);
		// When mealDatas is empty, the adapter keeps whatever rows it already had instead of being
		// cleared.
		if (mealDatas.size() > 0) {
			mealAdapter.datas.clear();
			mealAdapter.datas.addAll(mealDatas);
			mealAdapter.notifyDataSetChanged();
		}
		listViewMeal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
			}
		});
	}

	private void initStu() {
		// A new adapter is built over the shared student list on every init, so it reflects any
		// changes made to stuDatas elsewhere.
		stuAdapter = new DoMealDetailStuAdapter(stuDatas);
		listViewStu.setPullLoadEnable(false);
		listViewStu.setPullRefreshEnable(false);
		stuAdapter.setCtx(this);
		stuAdapter.setApp(WhawkApplication.application);
		listViewStu.setAdapter(stuAdapter);
		stuAdapter.notifyDataSetChanged();
	}
}
