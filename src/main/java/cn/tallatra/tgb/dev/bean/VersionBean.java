/*
 * A serializable set of six string fields, read and written through plain getters and setters.
 * Every value stays a raw string, so any numeric comparison of the version or date first needs
 * parsing.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {
	/**
	 * Because it is a string, comparison is lexical: "1.10" sorts before "1.9", so a numeric
	 * version check has to split the string and parse each part.
	 */
	private String andVersion;// 版本号
	private String andUpdateDescription;// 版本描述
	private String andTime;// 发版时间
	private String andName;// apk名称
	private String andPackage;
	private String andDown;// 下载外链

	public String getAndVersion() {
		return andVersion;
	}

	public void setAndVersion(String andVersion) {
		this.andVersion = andVersion;
	}

	public String getAndUpdateDescription() {
		return andUpdateDescription;
	}

	public void setAndUpdateDescription(String andUpdateDescription) {
		this.andUpdateDescription = andUpdateDescription;
	}

	public String getAndTime() {
		return andTime;
	}

	public void setAndTime(String andTime) {
		this.andTime = andTime;
	}

	public String getAndName() {
		return andName;
	}

	public void setAndName(String andName) {
		this.andName = andName;
	}

	public String getAndPackage() {
		return andPackage;
	}

	public void setAndPackage(String andPackage) {
		this.andPackage = andPackage;
	}

	public String getAndDown() {
		return andDown;
	}

	public void setAndDown(String andDown) {
		this.andDown = andDown;
	}

}
