/*
 * Records which payment methods an item accepts, as four independent flags: card balance,
 * UnionPay, Alipay and WeChat. Each flag is false until its setter is called, and any mix of flags
 * may be true at once. A ServiceData holds one of these in its payType field.
 */
package com.ms.chebixia.shop.http.entity.service;

import java.io.Serializable;

public class PayType implements Serializable {
	
	/**
	 * Fixed id, so serialized copies stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 719907376426244479L;

	private boolean card_money;
	private boolean upacp;									//银联
	private boolean alipay;
	private boolean wx;										//微信
	
	public boolean isCard_money() {
		return card_money;
	}
	public void setCard_money(boolean card_money) {
		this.card_money = card_money;
	}
	public boolean isAlipay() {
		return alipay;
	}
	public void setAlipay(boolean alipay) {
		this.alipay = alipay;
	}
	public boolean isWx() {
		return wx;
	}
	public void setWx(boolean wx) {
		this.wx = wx;
	}
	public boolean isUpacp() {
		return upacp;
	}
	public void setUpacp(boolean upacp) {
		this.upacp = upacp;
	}
	@Override
	public String toString() {
		// Prints the flags in a different order from their declarations, and upacp comes last.
		return "PayType [card_money=" + card_money + ", alipay=" + alipay
				+ ", wx=" + wx + ", upacp=" + upacp + "]";
	}
	
}
