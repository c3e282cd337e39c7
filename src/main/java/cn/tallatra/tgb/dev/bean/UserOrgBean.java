/*
 * Serializable, read-only organisation binding: a bind state, cover, address and name, plus three
 * int switches for meal ordering, cameras and study records, each an int rather than a boolean.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class UserOrgBean implements Serializable {

	private int hasBind;// 0未绑定 1已绑定
	private String cover;
	private String address;
	private String name;
	private int food;// 订餐
	private int camera;// 摄像头
	private int doc;// 学习档案

	public int getHasBind() {
		return hasBind;
	}

	public String getCover() {
		return cover;
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	public int getFood() {
		return food;
	}

	public int getCamera() {
		return camera;
	}

	public int getDoc() {
		return doc;
	}

}
