/*
 * Serializable, read-only details of one course: name, teacher, teacher introduction, course
 * introduction, the money value and the organisation's phone. The money value is text, so any
 * arithmetic on it needs a parse first.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class CourseAppDetailBean implements Serializable {

	private String name;
	private String teacher;
	private String teacherIntro;
	private String courseIntro;
	private String money;
	private String orgPhone;

	public String getName() {
		return name;
	}

	public String getTeacher() {
		return teacher;
	}

	public String getTeacherIntro() {
		return teacherIntro;
	}

	public String getCourseIntro() {
		return courseIntro;
	}

	public String getMoney() {
		return money;
	}

	public String getOrgPhone() {
		return orgPhone;
	}

}
