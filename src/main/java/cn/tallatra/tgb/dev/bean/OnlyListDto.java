/*
 * Wraps a single result list of untyped, string-keyed maps, which is read through one getter.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OnlyListDto implements Serializable {

	private List<Map<String, Object>> result;

	public List<Map<String, Object>> getResult() {
		return result;
	}

}
