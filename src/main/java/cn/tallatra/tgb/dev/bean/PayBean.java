/*
 * Mutable holder for one payment order: an order id, order number and name, the amount, a notify
 * URL, and partner, seller and private key strings. Each value is set on its own through a setter.
 */
package cn.tallatra.tgb.dev.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

	private int orderId;
	private String aliPayNotifyUrl;
	private String orderNo;
	private String orderName;
	private String pay;// 金额
	private String partner;
	private String seller;
	private String privateKey;

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getAliPayNotifyUrl() {
		return aliPayNotifyUrl;
	}

	public void setAliPayNotifyUrl(String aliPayNotifyUrl) {
		this.aliPayNotifyUrl = aliPayNotifyUrl;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getPay() {
		return pay;
	}

	/**
	 * The amount is kept as text. PayUtil.pay also takes its price as a String and writes it
	 * unchanged into total_fee.
	 */
	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

}
