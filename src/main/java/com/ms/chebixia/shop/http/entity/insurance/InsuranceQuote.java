/*
 * Holds one insurance item and its coverage options as InsuranceItemQuote entries, where the
 * special flag decides whether each option's special or default price is read. getTargetPrice and
 * getLimit pick a default in the same order as InsurancePriceType, and getPriceByLimit matches
 * options by name.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InsuranceQuote implements Serializable, Cloneable {

	private static final long serialVersionUID = -2865198847433790378L;
	private String name;

	public InsuranceQuote() {

	}

	/**
	 * Passing -1 as the price or an empty limit leaves that value to be chosen later by the
	 * getters.
	 */
	public InsuranceQuote(String name, String limit, float targetprice) {

		this.name = name;
		this.targetPrice = targetprice;
		this.limit = limit;
	}

	public boolean isSpecial() {
		return special;
	}

	public void setSpecial(boolean special) {
		this.special = special;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private float targetPrice = -1;

	/**
	 * A single option's price is returned uncached, so it follows later changes to special. The
	 * "50万" price for "第三者责任险" is cached using whichever flag was set at the first call. Needs a
	 * non-null name unless there is exactly one option.
	 */
	public float getTargetPrice() {

		if (targetPrice != -1) {
			return targetPrice;
		} else {
			if (prices != null && prices.size() == 1) {
				InsuranceItemQuote temp = prices.get(0);
				return special ? temp.getSpecialPrice() : temp.getDefaultPrice();

			}
		}

		if (getName().equals("第三者责任险")) {

			targetPrice = getPriceByLimit("50万");

		} else {

			return 0;
		}
		return targetPrice;
	}

	/**
	 * Returns the price of the first option whose name equals limit, and 0 if none matches. For
	 * example, limit "50万" with special false returns that option's default price.
	 */
	public float getPriceByLimit(String limit) {
		float price = 0;
		if (prices != null && prices.size() > 0) {
			for (int i = 0; i < prices.size(); i++) {
				InsuranceItemQuote compete = prices.get(i);
				if (compete.getName().equals(limit)) {
					return special ? compete.getSpecialPrice() : compete.getDefaultPrice();
				}

			}

		}
		return price;
	}

	public void setTargetPrice(float targetPrice) {
		this.targetPrice = targetPrice;
	}

	private String limit = "";

	public String getLimit() {
		if (!limit.equals("")) {
			return limit;
		} else {
			if (prices != null && prices.size() == 1) {
				InsuranceItemQuote temp = prices.get(0);
				return temp.getName();
			}
		}

		if (getName().equals("第三者责任险")) {

			limit = "50万";
		}

		return limit;
	}

	/**
	 * Lists every option name in list order, duplicates included, with no filtering.
	 */
	public List<String> getLimits() {
		List<String> limits = new ArrayList<String>();
		if (prices != null && prices.size() > 0) {
			for (int i = 0; i < prices.size(); i++) {
				limits.add(prices.get(i).getName());
			}
		}
		return limits;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	private List<InsuranceItemQuote> prices;
	private float price;
	private boolean special;

	public List<InsuranceItemQuote> getPrices() {
		return prices;
	}

	public void setPrices(List<InsuranceItemQuote> prices) {
		this.prices = prices;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	@Override
	public String toString() {
		return "InsuranceQuote [name=" + name + ", targetPrice=" + targetPrice + ", limit=" + limit + ", price=" + price
				+ ", prices=" + prices + ", special=" + special + "]";
	}

	/**
	 * Shallow copy, so the clone and the original share the prices list.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
