/*
 * Serializable pair of a city name and a district name, read through getters only.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class BDAddressBean implements Serializable {

	private String city;
	private String district;

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

}
