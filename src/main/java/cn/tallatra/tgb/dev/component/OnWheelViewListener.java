package cn.tallatra.tgb.dev.component;

/**
 * Callbacks from the list for pull-to-refresh and load-more.
 */
public interface OnWheelViewListener {

	/**
	 * load refresh data thread
	 */
	public void onDTListRefresh();

	/**
	 * add load more data thread
	 */
	public void onDTListLoadMore();
}
