/*
 * Shows the students of one course in a list, fetched from the server each time init runs, and
 * shows a no-data image when the reply is empty. The course comes from the static courseId, which
 * must be set before this activity starts because doCourseStudents reads it. The adapter is built
 * once, guarded by isFirst, and attached again on every later init call.
 */
package cn.tallatra.tgb.dev.activity.mine;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.adapter.AtendStudendAdapter;
import cn.tallatra.tgb.dev.bean.OnlyListDto;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.request.OnlyListRequest;

import java.util.ArrayList;
import java.util.Map;

@Inject(value = R.layout.a_attend_student, back = true)
public class AttendStudentActivity extends BaseActivity {

	@Inject(R.id.listView)
	private SwipeMenuListView listView;
	private AtendStudendAdapter adapter;
	private boolean isFirst;
	private ImageView imageView;
	/**
	 * 课程id
	 */
	public static long courseId;

	@Override
	protected void init() {
		// The adapter and the pull settings are created only on the first call; later calls reuse
		// the same adapter and its datas list.
		if (!isFirst) {
			adapter = new AtendStudendAdapter();
			adapter.datas = new ArrayList<Map<String, Object>>();
			adapter.setCtx(this);
			adapter.setApp(getApplication());
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			isFirst = true;
		}
		listView.setAdapter(adapter);
		doCourseStudents();

	}

	private void doCourseStudents() {
		OnlyListRequest request = new OnlyListRequest(this, new BaseRequest.CallBack<OnlyListDto>() {

			@Override
			public void onCallBack(OnlyListDto obj) {
				// Results are appended to adapter.datas rather than replacing it, and the list is
				// then told to redraw.
				if (obj.getResult().size() > 0) {
					adapter.datas.addAll(obj.getResult());
					adapter.notifyDataSetChanged();
				} else {
					showNodata();
				}
			}
		});
		// The request uses whatever courseId holds at this moment.
		request.doCourseStudents(courseId);
	}

	private void showNodata() {
		// Hides the list and adds a centred no-data image to the list's parent, with a bottom
		// margin of the nav_height dimension; only a LinearLayout parent receives the image.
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
