/*
 * Serializable root shared by the JSON response beans.
 */
package cn.tallatra.tgb.base.bean;

import java.io.Serializable;

public class BaseGson implements Serializable {
	private static final long serialVersionUID = 1L;
}
