/*
 * Serializable organisation detail that pairs an OrgInforBean with a list of courses, each course
 * an untyped string-keyed map.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrgDetailBean implements Serializable {

	private OrgInforBean org;
	private List<Map<String, Object>> courses;

	public OrgInforBean getOrg() {
		return org;
	}

	public List<Map<String, Object>> getCourses() {
		return courses;
	}

}
