/*
 * Paging block of a list reply, with totalPage filled by Gson.
 */
package cn.tallatra.tgb.base.bean;

// 分页信息
public class PageBean extends BaseGson {
	private static final long serialVersionUID = 1L;
	private int totalPage;

	public int getTotalPage() {
		return totalPage;
	}
}
