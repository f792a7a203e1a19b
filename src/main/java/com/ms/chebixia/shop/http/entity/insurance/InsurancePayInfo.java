/*
 * Carries pricing data for an insurance payment: two base price parts, a total, two gold amounts,
 * an HTML text, the plate, a list of InsuranceQuote items with a name map, company and coupon ids,
 * a special flag and the chosen InSuranceType. Only getBasePrice computes anything; every other
 * member stores and returns one field.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class InsurancePayInfo implements Serializable {

	private static final long serialVersionUID = 5109364353840540981L;

	/**
	 * Stored here only. It is not pushed into the InsuranceQuote items, whose own special flags
	 * choose between special and default prices.
	 */
	private boolean special;

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	private float priceJQX;

	public float getPriceJQX() {
		return priceJQX;
	}

	public void setPriceJQX(float priceJQX) {
		this.priceJQX = priceJQX;
	}

	public float getPriceCCS() {
		return priceCCS;
	}

	public void setPriceCCS(float priceCCS) {
		this.priceCCS = priceCCS;
	}

	private float priceCCS;
	private float gold;
	private float goldValue;

	/**
	 * priceTotal is set from outside and is not derived from getBasePrice, gold or the quote list.
	 */
	public float getPriceTotal() {
		return priceTotal;
	}

	public void setPriceTotal(float priceTotal) {
		this.priceTotal = priceTotal;
	}

	private float priceTotal;

	private String htmlInfo;

	private String carNum;
	private List<InsuranceQuote> prices;
	private HashMap<String, String> names;

	private long companyId;
	private long couponId;

	public String getHtmlInfo() {
		return htmlInfo;
	}

	public void setHtmlInfo(String htmlInfo) {
		this.htmlInfo = htmlInfo;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public List<InsuranceQuote> getPrices() {
		return prices;
	}

	public void setPrices(List<InsuranceQuote> prices) {
		this.prices = prices;
	}

	public HashMap<String, String> getNames() {
		return names;
	}

	public void setNames(HashMap<String, String> names) {
		this.names = names;
	}

	/**
	 * Adds only the two fixed parts, priceJQX and priceCCS, and leaves out priceTotal, gold and
	 * the quotes. For example, 950 plus 300 gives 1250.
	 */
	public float getBasePrice() {
		return (priceJQX + priceCCS);
	}

	/**
	 * Includes mInSuranceType but omits the special flag.
	 */
	@Override
	public String toString() {
		return "InsurancePayInfo [priceJQX=" + priceJQX + ", priceCCS=" + priceCCS + ", gold=" + gold + ", goldValue="
				+ goldValue + ", priceTotal=" + priceTotal + ", htmlInfo=" + htmlInfo + ", carNum=" + carNum
				+ ", prices=" + prices + ", names=" + names + ", companyId=" + companyId + ", couponId=" + couponId
				+ ", mInSuranceType=" + mInSuranceType + "]";
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public long getCouponId() {
		return couponId;
	}

	public void setCouponId(long couponId) {
		this.couponId = couponId;
	}

	public float getGoldValue() {
		return goldValue;
	}

	public void setGoldValue(float goldValue) {
		this.goldValue = goldValue;
	}

	public float getGold() {
		return gold;
	}

	public void setGold(float gold) {
		this.gold = gold;
	}

	private InSuranceType mInSuranceType;

	public InSuranceType getInSuranceType() {
		return mInSuranceType;
	}

	public void setInSuranceType(InSuranceType mInSuranceType) {
		this.mInSuranceType = mInSuranceType;
	}

}
