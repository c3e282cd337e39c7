/*
 * Whole reply of a paged list request: the rows as string-keyed maps plus the paging block, both
 * filled by Gson.
 */
package cn.tallatra.tgb.base.bean;

import java.util.List;
import java.util.Map;

// 分页列表：result + page
public class WhawkScrollBean extends BaseGson {
	private static final long serialVersionUID = 1L;
	private List<Map<String, Object>> result;
	private PageBean page;

	public List<Map<String, Object>> getResult() {
		return result;
	}

	public PageBean getPage() {
		return page;
	}
}
