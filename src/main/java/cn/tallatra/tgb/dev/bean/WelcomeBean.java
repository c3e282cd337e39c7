/*
 * Serializable welcome screen data with a greeting text and a picture, both read-only.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class WelcomeBean implements Serializable {

	private String content;// 欢迎语
	private String pic;

	public String getContent() {
		return content;
	}

	public String getPic() {
		return pic;
	}

}
