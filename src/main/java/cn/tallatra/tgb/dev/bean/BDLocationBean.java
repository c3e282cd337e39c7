/*
 * A serializable pairing of one BDAddressBean with a list of string-keyed maps in pois; both are
 * stored and returned by reference through plain accessors.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BDLocationBean implements Serializable {
	private BDAddressBean addressComponent;
	private List<Map<String, Object>> pois;

	public BDAddressBean getAddressComponent() {
		return addressComponent;
	}

	public void setAddressComponent(BDAddressBean addressComponent) {
		this.addressComponent = addressComponent;
	}

	public List<Map<String, Object>> getPois() {
		return pois;
	}

	public void setPois(List<Map<String, Object>> pois) {
		this.pois = pois;
	}

}
