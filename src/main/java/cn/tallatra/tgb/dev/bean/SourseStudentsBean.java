/*
 * Groups IdNameBean entries into three lists (hasSign, notSign and hasPraise), each set and read
 * on its own; nothing here keeps the lists disjoint or stops one entry from appearing in several
 * of them.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;
import java.util.List;

public class SourseStudentsBean implements Serializable {
	
	private List<IdNameBean> hasSign;
	private List<IdNameBean> notSign;
	private List<IdNameBean> hasPraise;

	public List<IdNameBean> getHasSign() {
		return hasSign;
	}

	public void setHasSign(List<IdNameBean> hasSign) {
		this.hasSign = hasSign;
	}

	public List<IdNameBean> getNotSign() {
		return notSign;
	}

	public void setNotSign(List<IdNameBean> notSign) {
		this.notSign = notSign;
	}

	public List<IdNameBean> getHasPraise() {
		return hasPraise;
	}

	public void setHasPraise(List<IdNameBean> hasPraise) {
		this.hasPraise = hasPraise;
	}
	

}
