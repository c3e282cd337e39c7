/*
 * Carries lunch, dinner and total cost figures, a month label and a list of string-keyed maps, all
 * through plain accessors. It extends BaseGson rather than implementing Serializable itself.
 */
package cn.tallatra.tgb.dev.bean;

import cn.tallatra.tgb.base.bean.BaseGson;

import java.util.List;
import java.util.Map;

public class DoMealStatisticBean extends BaseGson {
	private int lunchCost;
	private int dinnerCost;
	/**
	 * Stored on its own rather than computed from lunchCost and dinnerCost, so nothing here keeps
	 * it equal to their sum; all three are ints and cannot hold fractional amounts.
	 */
	private int totalCost;
	private String monthString;

	private List<Map<String, Object>> list;

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	public String getMonthString() {
		return monthString;
	}

	public void setMonthString(String monthString) {
		this.monthString = monthString;
	}

	public int getLunchCost() {
		return lunchCost;
	}

	public void setLunchCost(int lunchCost) {
		this.lunchCost = lunchCost;
	}

	public int getDinnerCost() {
		return dinnerCost;
	}

	public void setDinnerCost(int dinnerCost) {
		this.dinnerCost = dinnerCost;
	}

	public int getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(int totalCost) {
		this.totalCost = totalCost;
	}
}
