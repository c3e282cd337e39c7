/*
 * Adds three behaviours to a ListView through one touch state kept in mode. A sideways swipe on a
 * data row slides that row left and paints its SwipeMenu in the strip it frees. A downward pull at
 * the top grows the header and asks the listener to refresh once released far enough. The footer
 * asks the listener to load more. Callers end a refresh or a load with stopRefresh or
 * stopLoadMore.
 */
package cn.tallatra.tgb.dev.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.tallatra.tgb.util.NumberUtil;

import java.util.List;

/**
 * 下拉刷新、加载更多、左滑菜单的列表。
 * Its pull-to-refresh header is always its first header row, also while refresh is off, so row
 * positions run one ahead of the data. The load-more footer loads when tapped or when a scroll
 * stops on it.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * position is the data index (header rows not counted), index the item's place in the
		 * menu. The menu closes after the click; the result is not used.
		 */
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * mode goes back to NONE or BLOCK on every ACTION_DOWN. SWIPE and PULL are entered only from
	 * NONE during a move.
	 */
	private static final int NONE = 0, SWIPE = 1, PULL = 2, BLOCK = 3;

	private OnWheelViewListener listener;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuListener;

	private TextView headerText;
	private TextView footerText;
	private int refreshHeight;// 松开即刷新的下拉高度
	/**
	 * Pulling works from the start, but the footer stays hidden and inactive until
	 * setPullLoadEnable(true).
	 */
	private boolean refreshEnable = true;
	private boolean refreshing;
	private boolean loadEnable;
	private boolean loading;

	private int touchSlop;
	private int mode;// 当前手势：无、滑动菜单、下拉、菜单打开时的点击
	private float downX, downY;

	private View menuView;// 滑开菜单的行，null表示没有菜单打开
	private int menuPosition;
	private SwipeMenu menu;
	private int menuWidth;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The header grows at half the finger's travel, so a refresh needs about 120 dp of drag.
		refreshHeight = NumberUtil.dip2px(context, 60);
		paint.setTextAlign(Paint.Align.CENTER);

		// The text sits in a LinearLayout so that its height 0 really hides it.
		LinearLayout header = new LinearLayout(context);
		headerText = label(context, "下拉刷新");
		header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = label(context, "查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				NumberUtil.dip2px(context, 48)));
		addFooterView(footer, null, false);

		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount() includes the header and footer rows, so the last position is the
				// footer. A load starts when a scroll comes to rest with the footer visible, and
				// startLoadMore still checks loadEnable, loading and the listener.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					startLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	private TextView label(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(0xFF666666);
		tv.setTextSize(14);
		return tv;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			stopRefresh();
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		if (!enable) {
			stopLoadMore();
		}
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(OnWheelViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener menuListener) {
		this.menuListener = menuListener;
	}

	private void setHeaderHeight(int height) {
		// An upward drag during a pull gives a negative height, which is clamped to 0.
		headerText.getLayoutParams().height = Math.max(0, height);
		if (!refreshing) {
			headerText.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
		}
		headerText.requestLayout();
	}

	private void startLoadMore() {
		if (loadEnable && !loading && listener != null) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onDTListLoadMore();
		}
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		// A swipe needs a menu creator, no gesture chosen yet, and a sideways move past the touch
		// slop that is larger than the vertical move. With a slop of 16, dx 20 and dy 8 is a
		// swipe, while dx 20 and dy 25 is not.
		return menuCreator != null && mode == NONE && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			// While a menu is open the whole gesture is ours: a tap on the menu, or closing it.
			mode = menuView != null ? BLOCK : NONE;
			if (mode == BLOCK) {
				// Intercepting at the down sends the whole gesture to onTouchEvent, where BLOCK
				// swallows it until ACTION_UP.
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (mode == BLOCK) {
			if (action == MotionEvent.ACTION_UP) {
				clickMenu(ev.getX(), ev.getY());
			}
			return true;
		}
		if (action == MotionEvent.ACTION_MOVE) {
			if (mode == NONE) {
				// startSwipe sets SWIPE only for a data row whose menu has width. Otherwise mode
				// stays NONE and the list scrolls as usual.
				if (isSwipe(ev)) {
					startSwipe();
				} else if (refreshEnable && !refreshing && listener != null && ev.getY() - downY > touchSlop
						&& ev.getY() - downY > Math.abs(ev.getX() - downX)
						&& getFirstVisiblePosition() <= 1 && getChildAt(0).getTop() >= 0) {
					// This branch needs the list at its top: the first visible position is 0 or 1
					// (the possibly zero-high header, or the first data row) and that row's top is
					// not above the edge.
					mode = PULL;
					// downY is reset so that header growth counts from here, not from the press,
					// and the header does not jump by the slop distance.
					downY = ev.getY();
				}
				if (mode != NONE) {
					// The list itself must forget the press: no row click, no scrolling.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (mode == SWIPE) {
				// The row follows the finger leftward only, clamped between -menuWidth and 0. With
				// a 200 px menu, a drag of -250 stops at -200.
				menuView.setTranslationX(Math.max(-menuWidth, Math.min(0, ev.getX() - downX)));
				invalidate();
				return true;
			}
			if (mode == PULL) {
				setHeaderHeight((int) (ev.getY() - downY) / 2);
				// Lays the list out from the header again, which a zero height may have left out.
				setSelection(0);
				return true;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (mode == SWIPE) {
				mode = NONE;
				// On release the row snaps open if it slid past half the menu width, and closes
				// otherwise: with menuWidth 200, -120 opens and -80 closes. While open, menuView
				// stays set, so the next press starts in BLOCK.
				if (menuView.getTranslationX() < -menuWidth / 2) {
					menuView.setTranslationX(-menuWidth);
					invalidate();
				} else {
					closeMenu();
				}
				return true;
			}
			if (mode == PULL) {
				mode = NONE;
				if ((ev.getY() - downY) / 2 >= refreshHeight) {
					// refreshing is set first so that setHeaderHeight below keeps the "正在刷新..."
					// text instead of the pull label. The drag had to reach twice refreshHeight,
					// because the header height is half the drag.
					refreshing = true;
					headerText.setText("正在刷新...");
					setHeaderHeight(refreshHeight);
					listener.onDTListRefresh();
				} else {
					setHeaderHeight(0);
				}
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void startSwipe() {
		int position = pointToPosition((int) downX, (int) downY);
		// The menu goes to the row under the press point. Header rows, footer rows and empty space
		// (pointToPosition gives -1) are refused.
		if (position < getHeaderViewsCount() || position >= getCount() - getFooterViewsCount()) {
			return;
		}
		menu = new SwipeMenu();
		menuCreator.create(menu);
		menuWidth = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			menuWidth += item.getWidth();
		}
		if (menuWidth > 0) {
			menuPosition = position;
			// getChildAt counts only visible rows, so the adapter position is shifted by the first
			// visible position to find the row's view.
			menuView = getChildAt(position - getFirstVisiblePosition());
			mode = SWIPE;
		}
	}

	private void clickMenu(float x, float y) {
		// Items run rightward from getWidth() - menuWidth in list order, and the tap has to fall
		// in that strip and inside the row's vertical bounds. With width 1080 and items of 100 and
		// 150, item 0 spans 830–930 and item 1 spans 930–1080, so x 950 hits item 1.
		int left = getWidth() - menuWidth;
		if (menuListener != null && x >= left && y >= menuView.getTop() && y < menuView.getBottom()) {
			List<SwipeMenuItem> items = menu.getMenuItems();
			for (int i = 0; i < items.size(); i++) {
				left += items.get(i).getWidth();
				if (x < left) {
					menuListener.onMenuItemClick(menuPosition - getHeaderViewsCount(), menu, i);
					break;
				}
			}
		}
		closeMenu();
	}

	private void closeMenu() {
		menuView.setTranslationX(0);
		menuView = null;
		invalidate();
	}

	// The menu is drawn in the space the swiped row leaves free at the right.
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuView == null) {
			return;
		}
		int right = getWidth();
		int top = menuView.getTop();
		int bottom = menuView.getBottom();
		int left = right - menuWidth;
		canvas.save();
		// Items are drawn at their fully open places, but the clip starts at right plus the
		// negative translation. When the row has slid halfway, only the right half of the menu
		// shows.
		canvas.clipRect(right + menuView.getTranslationX(), top, right, bottom);
		for (SwipeMenuItem item : menu.getMenuItems()) {
			if (item.getBackground() != null) {
				item.getBackground().setBounds(left, top, left + item.getWidth(), bottom);
				item.getBackground().draw(canvas);
			}
			if (item.getTitle() != null) {
				paint.setColor(item.getTitleColor());
				paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize(),
						getResources().getDisplayMetrics()));
				// The baseline centres the text's ascent-to-descent box between top and bottom.
				// ascent is negative, hence the subtraction.
				canvas.drawText(item.getTitle(), left + item.getWidth() / 2f,
						(top + bottom - paint.ascent() - paint.descent()) / 2f, paint);
			}
			left += item.getWidth();
		}
		canvas.restore();
	}
}
