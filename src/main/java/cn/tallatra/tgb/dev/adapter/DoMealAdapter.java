/*
 * Adapter for the right-hand meal list on the ordering screen, where items are grouped into
 * categories by typeId. getView binds each MealBean row and shows a category title wherever the
 * typeId changes. Its plus and minus buttons change the item's sum within 0 to 99, keep
 * DoMealActivity's static running total in step, and write the new sum into
 * DoMealDetailActivity.mealDatas at the same position. As the scroll listener it forwards the
 * first visible item to PinnedHeaderListView, and its PinnedHeaderAdapter methods choose the
 * header state and text. Those methods also move the selection in the left category list through
 * mealTypeMap and leftListData. They read those fields, so the three-argument setLeftListView must
 * run before the list scrolls.
 */
package cn.tallatra.tgb.dev.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.dev.activity.meal.DoMealActivity;
import cn.tallatra.tgb.dev.activity.meal.DoMealDetailActivity;
import cn.tallatra.tgb.dev.bean.MealBean;
import cn.tallatra.tgb.dev.bean.MealTypeBean;
import cn.tallatra.tgb.dev.component.PinnedHeaderListView;
import cn.tallatra.tgb.util.ImageUtil;
import cn.tallatra.tgb.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * @describe:点菜界面中的右侧列表适配器
 */
public class DoMealAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

	// ------------成员变量
	private Context mContext;
	/**
	 * Kept by reference, so the plus and minus buttons change the caller's MealBean objects
	 * directly.
	 */
	private List<MealBean> mData;
	private ListView leftListView;

	// ------------外部方法

	public void setLeftListView(ListView leftListView) {
		// Sets only the left list; mealTypeMap and leftListData stay as they were, null unless the
		// three-argument setter ran.
		this.leftListView = leftListView;
	}

	public DoMealAdapter(Context context, List<MealBean> pData) {
		this.mContext = context;
		this.mData = pData;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ad_do_meal_right, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.startLine = convertView.findViewById(R.id.startLine);
			viewHolder.li = (LinearLayout) convertView.findViewById(R.id.li);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.pic);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.minus = (ImageView) convertView.findViewById(R.id.minus);
			viewHolder.num = (TextView) convertView.findViewById(R.id.num);
			viewHolder.add = (ImageView) convertView.findViewById(R.id.add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MealBean itemEntity = getItem(position);
		// 加载图片，先放占位图，复用的行不留上一道菜的图片
		viewHolder.pic.setImageResource(R.drawable.no_pic);
		if (StringUtil.isNotEmpty(itemEntity.getPic())) {
			ImageUtil.simpleLoadImage(this.mContext, StringUtil.toString(itemEntity.getPic()), viewHolder.pic, ImageUtil.ImageType.ImageTypeSmall);
		}
		viewHolder.name.setText(itemEntity.getName());
		viewHolder.price.setText(StringUtil.toString(itemEntity.getPrice()));
		viewHolder.num.setText(StringUtil.toString(itemEntity.getSum()));

		// A new listener is attached on every bind, capturing this position, item and holder, so
		// taps act on the item the row currently shows.
		viewHolder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Caps the count at 99: a tap at 99 changes nothing, including the total.
				if (itemEntity.getSum() < 99) {
					itemEntity.setSum(itemEntity.getSum() + 1);
					// 重新设置个数
					viewHolder.num.setText(StringUtil.toString(itemEntity.getSum()));
					// The total moves by one unit price per tap; with a price of 12 and two taps
					// it grows by 24.
					DoMealActivity.sum += itemEntity.getPrice();
					DoMealActivity.tv_sum.setText(StringUtil.toString(DoMealActivity.sum));
					// Assumes mealDatas is in the same order and has the same length as mData,
					// since both use the adapter position as the index.
					DoMealDetailActivity.mealDatas.get(position).put("sum", StringUtil.toString(itemEntity.getSum()));
					// 如果等于0就隐藏减号 否则显示
					if (itemEntity.getSum() < 1) {
						viewHolder.minus.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.minus.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		viewHolder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops at zero, so neither the sum nor the running total drops below the items
				// ordered.
				if (itemEntity.getSum() > 0) {
					itemEntity.setSum(itemEntity.getSum() - 1);
					// 重新设置个数
					viewHolder.num.setText(StringUtil.toString(itemEntity.getSum()));
					DoMealActivity.sum -= itemEntity.getPrice();
					DoMealActivity.tv_sum.setText(StringUtil.toString(DoMealActivity.sum));
					DoMealDetailActivity.mealDatas.get(position).put("sum", StringUtil.toString(itemEntity.getSum()));
					// 如果等于0就隐藏减号 否则显示
					if (itemEntity.getSum() < 1) {
						viewHolder.minus.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.minus.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		// 是否要设置标题viewHolder.title
		if (needTitle(position)) {
			// 显示新的Title 隐藏分割线
			viewHolder.title.setText(itemEntity.getTypeName());
			// A row that starts a category shows the title block and hides the divider line; other
			// rows do the opposite.
			viewHolder.startLine.setVisibility(View.GONE);
			viewHolder.li.setVisibility(View.VISIBLE);
		} else {
			viewHolder.startLine.setVisibility(View.VISIBLE);
			viewHolder.li.setVisibility(View.GONE);
		}

		// 如果等于0就隐藏减号 否则显示
		if (itemEntity.getSum() < 1) {
			// Set on every bind so a recycled row does not keep the previous item's minus state.
			viewHolder.minus.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.minus.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public MealBean getItem(int position) {
		// Returns null for any position outside the list, which the neighbour checks below rely on
		// at both ends.
		return mData != null && position < getCount() && position >= 0 ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView receives header updates; other list views ignore the scroll.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Returns 0 for an empty list or negative position, 2 when the next item starts a new category
	 * so the header is pushed up, otherwise 1. For typeIds [3,3,5], position 1 gives 2 and
	 * position 0 gives 1.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 不显示, 1: 显示, 2: 被下一个标题推上去
		if (getCount() == 0 || position < 0) {
			return 0;
		}

		if (isMoveDown(position)) {
			final MealBean itemEntity = getItem(position);
			// A typeId of 0 counts as no category, so it never drives the left list.
			if (itemEntity.getTypeId() > 0) {
				// 判断是否需要左侧的点菜条选中
				final MealTypeBean temp = mealTypeMap.get(itemEntity.getTypeId());
				if (temp.isSelected()) {
					// posting defers setSelection to a later turn of the UI thread instead of
					// running it during the scroll callback.
					leftListView.post(new Runnable() {
						@Override
						public void run() {
							leftListView.setSelection(leftListData.indexOf(temp));
						}
					});
				}
			}
			return 2;
		}
		return 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		// Assumes a non-null item at this position; getItem returns null outside the list.
		MealBean itemEntity = getItem(position);
		String headerValue = itemEntity.getTypeName();
		int typeId = itemEntity.getTypeId();

		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView.findViewById(R.id.header);
			headerTextView.setText(headerValue);
			// Comparing with isMove makes the left list update only when the header's position
			// changes, not on every scroll frame.
			if (mealTypeMap != null && mealTypeMap.containsKey(typeId) && isMove != position) {
				changeLeftBackGroud(typeId, position);
				isMove = position;
			}
		}
	}

	/**
	 * Last position whose header updated the left list; it starts at 0, so a header at position 0
	 * triggers no update until another position has been handled.
	 */
	private int isMove;

	/**
	 * 选中左侧listView
	 * 
	 * @param typeId
	 * @param position
	 */
	private void changeLeftBackGroud(int typeId, int position) {
		// Marks the matching category selected and clears the rest, then refreshes
		// DoMealActivity's left adapter so the highlight redraws.
		if (leftListView != null && typeId > 0) {
			final MealTypeBean temp = mealTypeMap.get(typeId);
			for (MealTypeBean bean : leftListData) {
				if (temp.getId() == bean.getId()) {
					temp.setSelected(true);
					// The left list scrolls only when this position is the first item of its
					// category, as isMoveUp reports.
					if (isMoveUp(position)) {
						leftListView.post(new Runnable() {
							@Override
							public void run() {
								leftListView.setSelection(leftListData.indexOf(temp));
							}
						});
					}
				} else {
					bean.setSelected(false);
				}
			}
			DoMealActivity.leftAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 判断是否需要新标题
	 *
	 * @param position
	 * @return
	 */
	private boolean needTitle(int position) {
		// Position 0 always gets a title; after that a title appears only where two non-zero
		// typeIds differ. For typeIds [3,3,5] titles show at 0 and 2.
		if (position == 0) {
			return true;
		} else if (position < 0) {
			return false;
		}

		MealBean currentEntity = getItem(position);
		MealBean previousEntity = getItem(position - 1);
		if (currentEntity == null || previousEntity == null) {
			return false;
		}

		int currentTitle = currentEntity.getTypeId();
		int previousTitle = previousEntity.getTypeId();
		if (previousTitle == 0 || currentTitle == 0) {
			return false;
		}
		return currentTitle != previousTitle;
	}

	/**
	 * 判断下一项是否属于新的分类
	 * 
	 * @param position
	 * @return
	 */
	private boolean isMoveDown(int position) {

		// The last item has no next entry, so getItem returns null and this returns false.
		MealBean currentEntity = getItem(position);
		MealBean nextEntity = getItem(position + 1);
		if (currentEntity == null || nextEntity == null) {
			return false;
		}

		int currentTitle = currentEntity.getTypeId();
		int nextTitle = nextEntity.getTypeId();
		if (currentTitle == 0 || nextTitle == 0) {
			return false;
		}
		return currentTitle != nextTitle;
	}

	/**
	 * 判断是否向上滑动
	 * 
	 * @param position
	 * @return
	 */
	private boolean isMoveUp(int position) {
		// Same rule as needTitle: true at the first item of each non-zero category.
		if (position == 0) {
			return true;
		}
		MealBean currentEntity = getItem(position);
		MealBean prevEntity = getItem(position - 1);
		if (currentEntity == null || prevEntity == null) {
			return false;
		}

		int currentTitle = currentEntity.getTypeId();
		int prevTitle = prevEntity.getTypeId();
		if (currentTitle == 0 || prevTitle == 0) {
			return false;
		}
		return currentTitle != prevTitle;
	}

	// ------------------内部方法
	private Map<Integer, MealTypeBean> mealTypeMap;
	private List<MealTypeBean> leftListData;

	/**
	 * Supplies the map from typeId to category and the left list's data; the pinned-header and
	 * selection methods need both.
	 */
	public void setLeftListView(ListView lv_Left, Map<Integer, MealTypeBean> mealTypeMap, List<MealTypeBean> leftListData) {
		this.leftListView = lv_Left;
		this.mealTypeMap = mealTypeMap;
		this.leftListData = leftListData;
	}

	private class ViewHolder {
		View startLine;
		LinearLayout li;
		TextView title;
		ImageView pic;
		TextView name;
		TextView price;
		ImageView minus;
		TextView num;
		ImageView add;
	}

}
