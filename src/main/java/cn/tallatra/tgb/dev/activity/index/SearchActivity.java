/*
 * Searches organisations by keyword and lists the results, and tapping a row opens
 * OrganInforActivity for that organisation. A search runs on entry, on the search icon, and
 * whenever the text reaches two or more characters. Each search replaces the adapter's data with
 * the request result. An empty result hides the list and places a placeholder image in its parent,
 * which a later non-empty result removes.
 */
package cn.tallatra.tgb.dev.activity.index;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.activity.ClickActivity;
import cn.tallatra.tgb.base.annotation.Inject;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.dev.adapter.SearchAdapter;
import cn.tallatra.tgb.dev.bean.OrgDto;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.request.SearchRequest;
import cn.tallatra.tgb.util.CommonUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.ArrayList;

@Inject(value = R.layout.a_search, back = true)
public class SearchActivity extends ClickActivity implements TextWatcher {
	@Inject(value = R.id.iv_search, click = true)
	private ImageView iv_search;
	@Inject(value = R.id.et_keyWord)
	private EditText et_keyWord;
	@Inject(value = R.id.list_view)
	private SwipeMenuListView listView;

	/**
	 * Created once in init, guarded by isFirst; its datas list is cleared and refilled by each
	 * search callback.
	 */
	private SearchAdapter mSearchAdapter = null;
	private String keyWord = null;
	/**
	 * Placeholder image currently added to the list's parent, or null when none is showing.
	 */
	private ImageView imageView;
	private boolean dontShowNoDataPic;
	/**
	 * Set by the caller before opening; when true the field starts with no input type, so the
	 * keyboard stays closed until the field is touched.
	 */
	public static boolean isCloseKeybord;
	private boolean isFirst;

	@Override
	protected void init() {
		et_keyWord.addTextChangedListener(this);

		if (!isFirst) {
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			mSearchAdapter = new SearchAdapter();
			mSearchAdapter.setCtx(this);
			mSearchAdapter.setApp(WhawkApplication.application);
			mSearchAdapter.datas = new ArrayList<>();
			isFirst = true;
		}
		// Runs one search on entry with whatever text the field already holds, possibly empty.
		doSearch();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg) {
				// Subtracts one from the row position, so position 1 maps to the first data item,
				// and stores that organisation's id in the static field read by
				// OrganInforActivity.
				OrganInforActivity.orgId = StringUtil
						.toInt(mSearchAdapter.datas.get(position - 1)
								.get("id"));
				jump2Activity(OrganInforActivity.class);
			}
		});
		// Touching the field restores text input and opens the keyboard; returning true consumes
		// the touch.
		et_keyWord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_keyWord.requestFocus();
				et_keyWord.setInputType(InputType.TYPE_CLASS_TEXT);
				CommonUtil.openKeybord(et_keyWord,app);
				return true;
			}
		});
		if (isCloseKeybord) {
			et_keyWord.setInputType(InputType.TYPE_NULL);
		} else {
			et_keyWord.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			doSearch();
			break;

		}
	}

	/**
	 * 搜索
	 */
	private void doSearch() {
		// The query text is read at call time, and the adapter is attached again on every search.
		keyWord = et_keyWord.getText().toString();
		listView.setAdapter(mSearchAdapter);
		SearchRequest mSearchRequest = new SearchRequest(mContext,
				new BaseRequest.CallBack<OrgDto>() {
					@Override
					public void onCallBack(OrgDto obj) {
						// Old rows are cleared before the empty check, so an empty result also
						// drops the previous rows from the data list.
						mSearchAdapter.datas.clear();
						if (obj.getResult().size() == 0) {
							if (!dontShowNoDataPic) {
								showNodata();
							}
						} else {
							listView.setVisibility(View.VISIBLE);
							// A placeholder left by an earlier empty result is removed before the
							// new rows are shown.
							if (imageView != null) {
								LinearLayout parent = (LinearLayout) listView
										.getParent();
								parent.removeView(imageView);
								imageView = null;
							}
							mSearchAdapter.datas.addAll(obj.getResult());
							mSearchAdapter.notifyDataSetChanged();
						}
					}
				});
		mSearchRequest.doSearch(keyWord);
	}

	/* ===== TextWatcher ======== */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Searches only once the text is at least two characters long; shorter or cleared text
		// keeps the last result.
		if (s.length() >= 2) {
			doSearch();
		}
	}

	/**
	 * Hides the list and adds the placeholder only once; later calls return early while it exists.
	 * It is added only when the list's parent is a LinearLayout, filling that parent with a bottom
	 * margin of the nav_height dimension.
	 */
	private void showNodata() {
		listView.setVisibility(View.GONE);
		// 无数据图片已显示
		if (imageView != null) {
			return;
		}
		imageView = new ImageView(mContext);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		ViewParent parent = listView.getParent();
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.nav_height);
			imageView.setLayoutParams(params);
			lin.addView(imageView);
		} else {
			// 暂时只支持线性布局
		}

	}
}
