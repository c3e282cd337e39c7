/*
 * Lists the day's special dishes through a SwipeMenuScrollContainer that loads the list view from
 * the specialtyApp/list endpoint, and shows an upload entry only for userInfo.type 2.
 */
package cn.tallatra.tgb.dev.activity.meal;

import android.view.View;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.adapter.TodayMenusAdapter;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;

import java.util.HashMap;
import java.util.Map;

@Inject(value = R.layout.a_today_menus, back = true)
public class TodayMenusActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {
	@Inject(R.id.list_view)
	public SwipeMenuListView listView;
	public SwipeMenuScrollContainer scroll;
	@Inject(value = R.id.upload)
	private TextView tv_upload;
	/**
	 * 上传
	 */
	@Inject(value = R.id.nav_right, click = true)
	private View nav_right;

	@Override
	protected void init() {
		if (userInfo.type == 2) {
			tv_upload.setVisibility(View.VISIBLE);
		} else if (userInfo.type == 3) {
			tv_upload.setVisibility(View.GONE);
		}
		// The container takes the adapter class and the list view, and asks this activity, as its
		// scroll listener, for the request parameters.
		scroll = new SwipeMenuScrollContainer(this, TodayMenusAdapter.class, listView);
		scroll.addScrollListener(this);
		scroll.reloadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// scroll is null until init has run; after that, each resume refreshes the list without a
		// loading indicator, e.g. after returning from UploadTodayMenusActivity.
		if (scroll != null) {
			scroll.reloadDataNoLoading();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_right:
			// Only userInfo.type 2 can open the upload screen, the same case in which init shows
			// tv_upload.
			if (userInfo.type == 2) {
				jump2Activity(UploadTodayMenusActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
		// Only the url key is set here.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("url", "specialtyApp/list");
		return param;
	}
}
