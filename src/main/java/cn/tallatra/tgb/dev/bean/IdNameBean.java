/*
 * Serializable entry with an int id, a name, a long studentId, a userName and a check flag. The
 * flag is the only field with a setter, so the selection can change on the object itself.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class IdNameBean implements Serializable {

	private int id;
	private String name;
	private long studentId;
	private String userName;
	private boolean check;// 是否选中

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public long getStudentId() {
		return studentId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
