/*
 * The adapter has to implement PinnedHeaderAdapter, because setAdapter casts it. After every
 * layout, and on each controlPinnedHeader call, the adapter's state for the given position decides
 * whether the header view is shown and at what offset. dispatchDraw then paints it on top of the
 * rows.
 */
package cn.tallatra.tgb.dev.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List that keeps the title of the first visible group drawn at its top; the next title pushes it
 * up. The adapter says per position what the header does and fills it.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/**
		 * 0: 不显示, 1: 显示, 2: 被下一个标题推上去
		 */
		public int getPinnedHeaderState(int position);

		public void configurePinnedHeader(View header, int position, int alpha);
	}

	private PinnedHeaderAdapter adapter;
	private View header;
	private boolean headerVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		header = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Because of this cast, an adapter without PinnedHeaderAdapter fails here in setAdapter,
		// not later in controlPinnedHeader.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (header != null) {
			// The header is never added as a child of the list, so it is measured and laid out by
			// hand here and in onLayout, and drawn in dispatchDraw.
			measureChild(header, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (header != null) {
			header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	public void controlPinnedHeader(int position) {
		if (header == null || adapter == null) {
			return;
		}
		int state = adapter.getPinnedHeaderState(position);
		headerVisible = state != 0;
		if (headerVisible) {
			int height = header.getMeasuredHeight();
			int y = 0;
			// In state 2 the header moves up with the first row's bottom edge. With a 40 px header
			// and a first row ending at 25 px, y is -15, so the next title seems to push the
			// header off.
			if (state == 2 && getChildAt(0) != null && getChildAt(0).getBottom() < height) {
				y = getChildAt(0).getBottom() - height;
			}
			adapter.configurePinnedHeader(header, position, 255);
			if (header.getTop() != y) {
				header.layout(0, y, header.getMeasuredWidth(), height + y);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, header, getDrawingTime());
		}
	}
}
