/*
 * Serializable camera entry with a display name and a stream URL, both read-only.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class CameraBean implements Serializable {

	private String name;
	private String url;// 视频流地址

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}
