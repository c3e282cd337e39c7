/*
 * Lists the activities of one slogan type and opens the chosen one in AdDetailActivity. The type's
 * name and id come from static fields set before launch. init builds a SwipeMenuScrollContainer
 * over the list with IndexSlogansAdapter; the container gets its request from
 * scrollGetRequestParam and loads without a loading indicator. A click copies the row's linkUrl,
 * id, title and canApply into AdDetailActivity's static fields before jumping there.
 */
package cn.tallatra.tgb.dev.activity.index;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.BaseActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.dev.adapter.IndexSlogansAdapter;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.tgb.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动列表
 */
@Inject(value = R.layout.a_ad_list, back = true)
public class AdListActivity extends BaseActivity implements SwipeMenuScrollContainer.ScrollListener {

	public static String adTypeName = "";

	public static int adTypeId = 0;

	@Inject(value = R.id.title)
	private TextView title;

	@Inject(value = R.id.listview)
	private SwipeMenuListView listView;

	/**
	 * Public static and replaced each time init runs, so it always points to the latest container.
	 */
	public static SwipeMenuScrollContainer scroll;

	@Override
	protected void init() {
		title.setText(adTypeName);
		// A static flag on the adapter class, cleared before the container is built so this list
		// shows no header.
		IndexSlogansAdapter.isShowHeader = false;
		scroll = new SwipeMenuScrollContainer(this,
				IndexSlogansAdapter.class, listView);
		scroll.addScrollListener(this);
		scroll.reloadDataNoLoading();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg) {
				// The click position is one above the data index, e.g. position 1 reads datas[0].
				Map<String, Object> temp = scroll.datas
						.get(position - 1);
				AdDetailActivity.url = StringUtil.toString(temp.get("linkUrl"));
				AdDetailActivity.activityId = StringUtil.toInt(temp
						.get("id"));
				AdDetailActivity.title = StringUtil.toString(temp
						.get("title"));
				// A canApply of 1 shows the sign-up button; any other value hides it.
				AdDetailActivity.isShowSignUp = StringUtil
						.toInt(temp.get("canApply")) == 1;
				jump2Activity(AdDetailActivity.class);
			}
		});
	}

	@Override
	public Map<String, Object> scrollGetRequestParam(
			SwipeMenuListView listView) {
		Map<String, Object> param = new HashMap<>();
		param.put("url", "activityApp/slogans");
		param.put("sloganTypeId", adTypeId);
		return param;
	}
}
