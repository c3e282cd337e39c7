/*
 * Serializable dish with an id, name, int price, picture, type id and type name. sum is the only
 * field with a setter, so an ordered quantity is kept on the dish object itself.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class MealBean implements Serializable {

	private int id;
	private String name;
	private int price;
	private int sum;// 点餐数量
	private String pic;
	private int typeId;
	private String typeName;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public String getPic() {
		return pic;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

}
