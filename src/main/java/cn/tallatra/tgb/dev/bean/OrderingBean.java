/*
 * Serializable ordering outcome made of an int type code and a content text, both read-only.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class OrderingBean implements Serializable {

	private int type;// 1成功 3/4需确认
	private String content;

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

}
