/*
 * Wraps a result list of IdNameBean entries; the setter stores and the getter returns that same
 * list object.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;

public class IdNameDto implements Serializable {

	private List<IdNameBean> result;

	public List<IdNameBean> getResult() {
		return result;
	}

	public void setResult(List<IdNameBean> result) {
		this.result = result;
	}

}
