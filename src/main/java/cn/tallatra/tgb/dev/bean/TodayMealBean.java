/*
 * Serializable, read-only snapshot of the day's meals: an int stat code, the count of people who
 * have not ordered, and a list of string-keyed maps.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TodayMealBean implements Serializable {

	private int stat;
	private int noMeal;// 未订餐人数
	private List<Map<String, Object>> list;

	public int getStat() {
		return stat;
	}

	public int getNoMeal() {
		return noMeal;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

}
