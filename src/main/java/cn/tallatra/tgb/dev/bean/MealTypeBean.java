/*
 * Serializable dish category with an id, a name and a dish count. selected is the only mutable
 * field and marks which category is chosen.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class MealTypeBean implements Serializable {

	private int id;
	private String name;
	private int num;// 该类菜品数
	private boolean selected;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
