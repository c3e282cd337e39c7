/*
 * Keeps the current user as one JSON string under the "userInfo" key of the "userInfo" preferences
 * file. save writes this object through Gson and load reads it back.
 */
package cn.tallatra.tgb.base.bean;

import android.content.Context;

import cn.tallatra.tgb.base.application.WhawkApplication;

import com.google.gson.Gson;

/**
 * 当前用户，保存在SharedPreferences中
 */
public class UserInfo {
	private static final String PREFS = "userInfo";

	public String loginKey;
	public long uid;
	public String name;
	public String head;
	public String phone;
	public int type;
	public String typeValue;
	public String score;
	public String remark;
	public String org;
	public String orgPhone;
	public String school;
	public String grade;
	public int orgInfo;
	public int isSign;
	public String city;
	public String cityAddr;
	public String cityPoint;

	public void save() {
		// commit writes synchronously, so the data is stored by the time save returns.
		WhawkApplication.application
				.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(PREFS, new Gson().toJson(this)).commit();
	}

	public static UserInfo load(Context ctx) {
		// When nothing has been saved, the "{}" default yields a UserInfo with null strings and
		// zero numbers rather than null.
		String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(PREFS, "{}");
		return new Gson().fromJson(json, UserInfo.class);
	}
}
