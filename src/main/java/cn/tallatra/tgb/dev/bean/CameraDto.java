/*
 * Wraps a result list of CameraBean entries; the setter stores and the getter returns that same
 * list object.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;

public class CameraDto implements Serializable {

	private List<CameraBean> result;

	public List<CameraBean> getResult() {
		return result;
	}

	public void setResult(List<CameraBean> result) {
		this.result = result;
	}
}
