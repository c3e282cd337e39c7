/*
 * Pairs a list of MealBean entries with a list of MealTypeBean entries; the two lists are set
 * separately, and nothing here links an entry to its type.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;

public class MealDto implements Serializable {
	
	private List<MealBean> list;
	private List<MealTypeBean> typeList;

	public List<MealTypeBean> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<MealTypeBean> typeList) {
		this.typeList = typeList;
	}

	public List<MealBean> getList() {
		return list;
	}

	public void setList(List<MealBean> list) {
		this.list = list;
	}

}
