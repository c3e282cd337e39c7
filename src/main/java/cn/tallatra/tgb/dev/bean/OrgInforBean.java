/*
 * Serializable, read-only organisation profile: name, cover, address, remark, phone, the picture
 * fields pic1 to pic5 and a picCount.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class OrgInforBean implements Serializable {

	private String name;
	private String cover;
	private String address;
	/**
	 * picCount is a separate int, and nothing in this class ties it to how many of pic1 to pic5
	 * hold a value.
	 */
	private int picCount;
	private String remark;
	private String pic1;
	private String pic2;
	private String pic3;
	private String pic4;
	private String pic5;
	private String phone;

	public String getName() {
		return name;
	}

	public String getCover() {
		return cover;
	}

	public String getAddress() {
		return address;
	}

	public int getPicCount() {
		return picCount;
	}

	public String getRemark() {
		return remark;
	}

	public String getPic1() {
		return pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public String getPic4() {
		return pic4;
	}

	public String getPic5() {
		return pic5;
	}

	public String getPhone() {
		return phone;
	}

}
