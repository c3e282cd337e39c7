/*
 * Serializable, read-only message detail: the creation time as text, a title and the content.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class MsgDetailBean implements Serializable {

	private String createTime;
	private String title;
	private String content;

	public String getCreateTime() {
		return createTime;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
