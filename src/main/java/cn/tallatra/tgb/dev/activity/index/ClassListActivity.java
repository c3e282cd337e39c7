/*
 * Shows every course of one institution in a grid and opens the tapped course in
 * ClassInforActivity. The institution id is a static field that is set before launch. init builds
 * the adapter and click listener only on the first call, then doGetList attaches the adapter and
 * requests the courses through OnlyListRequest. Results are added to the adapter's list, and an
 * empty result swaps the grid for a no-data image.
 */
package cn.tallatra.tgb.dev.activity.index;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.activity.institution.ClassInforActivity;
import cn.tallatra.tgb.dev.adapter.ClassListAdapter;
import cn.tallatra.tgb.dev.bean.OnlyListDto;
import cn.tallatra.tgb.dev.request.OnlyListRequest;
import cn.tallatra.tgb.util.NumberUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 机构全部课程列表页面
 */
@Inject(value = R.layout.a_course_list, back = true)
public class ClassListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	@Inject(value = R.id.gv_course_list)
	private GridView gv_course_list;
	private ImageView imageView;
	public static long id; // 机构id

	/**
	 * Set to true once the first init has built the adapter, so later init calls skip that setup
	 * and only fetch again.
	 */
	private boolean isFirst; // 是否第一次
	private ClassListAdapter mClassListAdapter;

	@Override
	protected void init() {

		if (!isFirst) {
			mClassListAdapter = new ClassListAdapter();
			mClassListAdapter.setCtx(this);
			mClassListAdapter.setApp(WhawkApplication.application);
			mClassListAdapter.datas = new ArrayList<>();
			gv_course_list.setOnItemClickListener(this);
			isFirst = true;
		}

		doGetList();
	}

	/**
	 * 获取全部课程
	 */
	private void doGetList() {
		gv_course_list.setAdapter(mClassListAdapter);
		OnlyListRequest onlyListRequest = new OnlyListRequest(this,
				new BaseRequest.CallBack<OnlyListDto>() {
					@Override
					public void onCallBack(OnlyListDto obj) {
						if (obj.getResult().size() > 0) {
							// Results are appended rather than replacing the list, so each fetch
							// adds to what is already shown.
							mClassListAdapter.datas.addAll(obj.getResult());
							mClassListAdapter.notifyDataSetChanged();
						} else {
							showNodata();
						}
					}
				});
		onlyListRequest.getOrgCourses(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The grid position indexes datas directly; a null row map is ignored.
		Map<String, Object> temp = mClassListAdapter.datas.get(position);
		if (temp != null) {

			ClassInforActivity.courseId = StringUtil.toInt(temp.get("id"));
			jump2Activity(ClassInforActivity.class);
		}
	}

	private void showNodata() {
		gv_course_list.setVisibility(View.GONE);
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = gv_course_list.getParent();
		// Only a LinearLayout parent receives the image, sized to fill it; with any other parent
		// the grid is hidden and nothing takes its place.
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.bottomMargin = NumberUtil.dip2px(mContext, mContext
					.getResources().getDimension(R.dimen.nav_height));
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else if (parent instanceof RelativeLayout) {
		}

	}
}
