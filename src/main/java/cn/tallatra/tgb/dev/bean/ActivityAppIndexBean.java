/*
 * A serializable holder for three lists of string-keyed maps. They are set and read through plain
 * getters and setters that store and return the lists by reference, with no copying or null
 * checks.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ActivityAppIndexBean implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable while the class shape is unchanged;
	 * changing it makes previously serialized objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private List<Map<String, Object>> slider;// 轮播图
	private List<Map<String, Object>> activities;// 首页推荐活动
	private List<Map<String, Object>> sloganTypes;// 口号分类

	public List<Map<String, Object>> getSlider() {
		return slider;
	}

	public void setSlider(List<Map<String, Object>> slider) {
		this.slider = slider;
	}

	public List<Map<String, Object>> getActivities() {
		return activities;
	}

	public void setActivities(List<Map<String, Object>> activities) {
		this.activities = activities;
	}

	public List<Map<String, Object>> getSloganTypes() {
		return sloganTypes;
	}

	public void setSloganTypes(List<Map<String, Object>> sloganTypes) {
		this.sloganTypes = sloganTypes;
	}
}
