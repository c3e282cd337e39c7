/*
 * Holds result as a nested list: an outer list in which each element is an inner list of
 * string-keyed maps, exposed through plain accessors.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CourseTableBean implements Serializable {

	private List<List<Map<String, Object>>> result;

	public List<List<Map<String, Object>>> getResult() {
		return result;
	}

	public void setResult(List<List<Map<String, Object>>> result) {
		this.result = result;
	}

}
