/*
 * Drives a paged, pull-to-refresh SwipeMenuListView. It builds the adapter by reflection, shares
 * one datas list with it and registers itself as the list's listener. Refresh and load-more set
 * isRefreshing, choose pg and call loadData, which takes parameters from the ScrollListener, adds
 * currentPage and sends the request. The callback fills datas and compares pg with the total page
 * count; loadComplete then waits 500 ms on a background thread and posts to myHandler, which
 * clears isRefreshing and stops the list's spinners.
 */
package cn.tallatra.tgb.dev.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.base.adapter.WhawkScrollAdapter;
import cn.tallatra.tgb.base.application.WhawkApplication;
import cn.tallatra.tgb.base.bean.PageBean;
import cn.tallatra.tgb.base.bean.WhawkScrollBean;
import cn.tallatra.tgb.base.request.BaseRequest;
import cn.tallatra.tgb.base.request.WhawkScrollRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 特殊的列表，用户自定义内容，items，加载更多，加载无数据的情况等处理
 * 
 */
public class SwipeMenuScrollContainer implements OnWheelViewListener {

	// scroll配置器
	public interface ScrollListener {
		/**
		 * Called for every page load; the returned map must be mutable and not null, because
		 * loadData puts currentPage into it.
		 */
		public Map<String, Object> scrollGetRequestParam(
				SwipeMenuListView listView);// 每次滚动到待加载的位置触发，返回需要向后台传递的参数
	}

	// 加载完毕产生的函数
	public interface LoadListener {
		/**
		 * Called after a page's results are appended, or before the early return when the first
		 * page is empty.
		 */
		public void onLoadComplete();
	}

	// 每次访问后台的时候需要向后台传递的参数、用户自定义的操作
	private ScrollListener listener;
	private LoadListener loadListener;
	// 目标显示列表
	public SwipeMenuListView listView;

	private Activity ctx;// 上下文
	/**
	 * Set before each load and cleared in myHandler, so it stays true through the request and the
	 * 500 ms delay; refresh and load-more calls made in that window only redraw.
	 */
	private boolean isRefreshing;// 是否正在加载数据
	/**
	 * A 1-based page number sent as currentPage; it is reset to 1 on refresh and incremented
	 * before each load-more.
	 */
	private int pg;// 当前页

	public WhawkScrollAdapter adapter;// 适配器
	public List<Map<String, Object>> datas;// 列表显示的动态数据
	private ImageView imageView;// 图片显示
	/**
	 * When true, an empty first page hides the list without adding the no-data image.
	 */
	public boolean dontShowNoDataPic;// 是否关闭没有数据显示

	/**
	 * 构造函数
	 */
	public SwipeMenuScrollContainer(Activity ctx, Class<?> adapterCls,
			SwipeMenuListView listView) {
		WhawkScrollAdapter adapter = null;
		try {
			// The adapter is created by reflection, so adapterCls needs a public no-argument
			// constructor and must be a WhawkScrollAdapter. If creation fails, the stack trace is
			// printed, adapter stays null and the next line throws NullPointerException.
			adapter = (WhawkScrollAdapter) Class.forName(adapterCls.getName())
					.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.setCtx(ctx);
		adapter.setApp(WhawkApplication.application);
		this.ctx = ctx;
		this.adapter = adapter;
		this.listView = listView;
		// 设置支持刷新和加载
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// The adapter and this container hold the same list object, so clearing or appending here
		// changes what the adapter shows after notifyDataSetChanged.
		datas = new ArrayList<Map<String, Object>>();

		// 设置给适配器数据
		adapter.datas = datas;
		listView.setAdapter(adapter);

		pg = 1;
	}

	// 自己使用的手动处理线程，模拟xlistview根据刷新状态改变的一些操作
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Clearing the flag here is what lets the next refresh or load-more send a request.
			isRefreshing = false;
			// Unboxes the Boolean from loadComplete; true means pg reached the total page count,
			// and load-more stays off until a refresh re-enables it.
			boolean removeFooter = (Boolean) msg.obj;
			if (removeFooter) {
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	};

	// 获取底层数据
	@Override
	public void onDTListRefresh() {
		// Re-enables load-more before the isRefreshing check, even when the last page had turned
		// it off.
		listView.setPullLoadEnable(true);
		if (!isRefreshing) {
			isRefreshing = true;
			pg = 1;
			loadData();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 加载更多数据
	@Override
	public void onDTListLoadMore() {
		if (!isRefreshing) {
			isRefreshing = true;
			// Incremented before the request; the response callback compares this value with the
			// total page count.
			++pg;
			loadData();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 判断列表中是否还有其他数据
	public boolean hasData() {
		int size = datas.size();
		if (size == 0) {
			return false;
		} else {
			return true;
		}
	}

	// 通过request加载后台数据
	private void loadData() {
		WhawkScrollRequest r = new WhawkScrollRequest(ctx,
				new BaseRequest.CallBack<WhawkScrollBean>() {
					@Override
					public void onCallBack(WhawkScrollBean obj) {
						if (pg == 1) {
							// 重新加载第一页时清空已有数据
							listView.setPullLoadEnable(true);
							datas.clear();
							// An empty page that returns below is complete here; any other
							// page reports once its data is added.
							if (loadListener != null && obj.getResult().size() == 0
									&& listView.getHeaderViewsCount() == 1) {
								loadListener.onLoadComplete();
							}
							// The check also requires exactly one header view; with any other
							// header count an empty first page falls through and the list stays
							// visible.
							if (obj.getResult().size() == 0
									&& listView.getHeaderViewsCount() == 1) {
								if (!dontShowNoDataPic) {
									showNodata();
								}
								// false keeps load-more enabled; the return skips both the append
								// and the page check.
								loadComplete(false);
								return;
							}
							listView.setVisibility(View.VISIBLE);

							// 有数据时移除无数据图片
							if (imageView != null) {
								// Only showNodata creates imageView, and only a LinearLayout
								// parent holds it; removing it from any other does nothing.
								ViewGroup parent = (ViewGroup) listView
										.getParent();
								parent.removeView(imageView);
								imageView = null;
							}
						}
						// Later pages accumulate after the page-1 clear; with 10 rows per page,
						// datas holds 30 entries after page 3.
						datas.addAll(obj.getResult());
						adapter.datas = datas;
						if (loadListener != null) {
							loadListener.onLoadComplete();
						}

						// 判断是否应该删除loadmore，每当pg >= totalpage，就删除
						PageBean page = obj.getPage();
						// A response without page info only redraws and turns off both pull
						// gestures; this path does not call loadComplete.
						if (page == null) {
							adapter.notifyDataSetChanged();
							listView.setPullRefreshEnable(false);
							listView.setPullLoadEnable(false);
						} else {
							boolean removeFooter = false;
							// With getTotalPage() of 3, pages 1 and 2 keep load-more and page 3
							// sets removeFooter; a total of 0 sets it already on page 1.
							if (pg >= page.getTotalPage()) {
								removeFooter = true;
							}

							if (pg == 1) {
								loadComplete(removeFooter);
							} else {
								loadComplete(removeFooter);
							}
						}
					}
				});
		if (listener != null) {
			Map<String, Object> param = listener
					.scrollGetRequestParam(listView);
			// Overwrites any currentPage the listener already put in the map.
			param.put("currentPage", pg);
			r.requestNoLoad(param);
		}
	}

	// 封装加载完成的操作
	private void loadComplete(final boolean removeFooter) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The pause runs off the main thread; the result is applied in myHandler on
					// the thread that created it.
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				Message msg = new Message();
				msg.obj = removeFooter;
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	// 显示没有数据的界面
	private void showNodata() {
		// The list is hidden even when the image already exists, so a repeated empty result keeps
		// it hidden.
		listView.setVisibility(View.GONE);
		// 已经显示了无数据图片时不再重复添加
		if (imageView != null) {
			return;
		}
		imageView = new ImageView(ctx);
		imageView.setImageResource(R.drawable.no_data);
		imageView.setScaleType(ImageView.ScaleType.CENTER);

		ViewParent parent = listView.getParent();
		if (parent instanceof LinearLayout) {
			LinearLayout lin = (LinearLayout) parent;

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			// Leaves a nav_height gap below the image inside the parent.
			params.bottomMargin = (int) ctx.getResources().getDimension(R.dimen.nav_height);

			imageView.setLayoutParams(params);

			lin.addView(imageView);

		} else if (parent instanceof RelativeLayout) {

		}

	}

	// 主动触发刷新数据操作
	public void reloadData() {
		// Unlike onDTListRefresh, this skips the isRefreshing check and does not re-enable
		// load-more, so it can start a request while another is pending.
		isRefreshing = true;
		pg = 1;
		loadData();
	}

	// 无加载框的刷新
	public void reloadDataNoLoading() {
		isRefreshing = true;
		pg = 1;
		loadData();
	}

	// 添加滚动监听器
	public void addScrollListener(ScrollListener listener) {
		// Replaces any earlier listener; with none set, loadData sends no request.
		this.listener = listener;
	}

	// 添加加载监听器
	public void addLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}
}
