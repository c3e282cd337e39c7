/*
 * Serializable, read-only user profile: login key, long uid, name, avatar, phone, an int type code
 * with its typeValue text, score, remark, organisation and its phone, school, grade, and the two
 * int flags orgInfo and isSign.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class UserBean implements Serializable {

	private String loginKey;
	private long uid;
	private String realName;// 姓名
	private String head;// 头像
	private String phone;
	private int type;// 2老师 3家长
	private String typeValue;
	/**
	 * score is text, so any arithmetic on it needs a parse first.
	 */
	private String score;// 积分
	private String remark;
	private String org;// 所属机构
	private String orgPhone;
	private String school;
	private String grade;
	private int orgInfo;// 1可设置机构位置
	/**
	 * isSign is an int, not a boolean, and this class gives its values no meaning of its own.
	 */
	private int isSign;// 今日是否签到

	public String getLoginKey() {
		return loginKey;
	}

	public long getUid() {
		return uid;
	}

	public String getRealName() {
		return realName;
	}

	public String getHead() {
		return head;
	}

	public String getPhone() {
		return phone;
	}

	public int getType() {
		return type;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public String getScore() {
		return score;
	}

	public String getRemark() {
		return remark;
	}

	public String getOrg() {
		return org;
	}

	public String getOrgPhone() {
		return orgPhone;
	}

	public String getSchool() {
		return school;
	}

	public String getGrade() {
		return grade;
	}

	public int getOrgInfo() {
		return orgInfo;
	}

	public int getIsSign() {
		return isSign;
	}

}
