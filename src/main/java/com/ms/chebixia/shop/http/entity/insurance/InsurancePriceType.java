/*
 * Models one insurance kind whose prices are a list of ordered maps from a coverage limit to a
 * price. getLimits and getPriceByLimit scan those maps. getTargetPrice and getLimit pick a default
 * in this order: a value set explicitly, then the only entry of a one-map list, then the "50万"
 * entry for "第三者责任险", and otherwise 0 or an empty string.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InsurancePriceType implements Serializable, Cloneable {

	@Override
	public String toString() {
		return "InsurancePriceType [name=" + name + ", prices=" + prices + ", names=" + names + "]";
	}

	private static final long serialVersionUID = -2865198847433790378L;
	private String name;
	private List<LinkedHashMap<String, Float>> prices;

	public InsurancePriceType() {

	}

	public InsurancePriceType(String name, List<LinkedHashMap<String, Float>> prices) {

		this.name = name;
		this.prices = prices;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<LinkedHashMap<String, Float>> getPrices() {
		return prices;
	}

	public void setPrices(List<LinkedHashMap<String, Float>> prices) {
		this.prices = prices;
	}

	/**
	 * Returns the value from the first map in list order that contains the key. It returns 0 when
	 * the list is null or empty or no map has the key. A key mapped to null would fail on
	 * unboxing.
	 */
	public float getPriceByLimit(String limit) {
		float price = 0;
		if (prices != null && prices.size() > 0) {
			for (int i = 0; i < prices.size(); i++) {
				LinkedHashMap<String, Float> linkedHashMap = prices.get(i);
				if (linkedHashMap.containsKey(limit)) {
					return linkedHashMap.get(limit);
				}

			}

		}
		return price;
	}

	/**
	 * Takes only the first key, in insertion order, from each map and skips empty maps. For
	 * example, [{20万, 50万}, {}] yields just [20万].
	 */
	public List<String> getLimits() {
		List<String> limits = new ArrayList<String>();
		if (prices != null && prices.size() > 0) {
			for (int i = 0; i < prices.size(); i++) {
				LinkedHashMap<String, Float> linkedHashMap = prices.get(i);
				Set<Map.Entry<String, Float>> set = linkedHashMap.entrySet();
				if (set.size() > 0) {
					// only the first limit of each map is used
					for (Map.Entry<String, Float> entry : set) {
						limits.add(entry.getKey());
						break;
					}

				}

			}

		}
		return limits;

	}

	/**
	 * -1 marks the price as not yet chosen, so setting a real price of -1 also leaves it unchosen.
	 */
	private float targetPrice = -1;

	/**
	 * For a one-map list, returns that map's first value without caching it, or 0 if the map is
	 * empty. Otherwise name must be non-null. For "第三者责任险" the "50万" lookup is cached: with
	 * [{20万=800}, {50万=1100}], later calls keep returning 1100 even if prices change.
	 */
	public float getTargetPrice() {
		if (targetPrice != -1) {
			return targetPrice;
		} else {
			if (prices != null && prices.size() == 1) {
				LinkedHashMap<String, Float> linkedHashMap = prices.get(0);
				Set<Map.Entry<String, Float>> set = linkedHashMap.entrySet();
				if (set.size() > 0) {
					for (Map.Entry<String, Float> entry : set) {
						return entry.getValue();
					}

				}
				return 0;

			}
		}

		if (getName().equals("第三者责任险")) {

			targetPrice = getPriceByLimit("50万");

		} else {

			return 0;
		}
		return targetPrice;
	}

	public void setTargetPrice(float targetPrice) {
		this.targetPrice = targetPrice;
	}

	private String limit = "";

	/**
	 * Follows the same order as getTargetPrice, with an empty string meaning unset. After
	 * setLimit(null), this call throws on equals.
	 */
	public String getLimit() {
		if (!limit.equals("")) {
			return limit;
		} else {
			if (prices != null && prices.size() == 1) {
				LinkedHashMap<String, Float> linkedHashMap = prices.get(0);
				Set<Map.Entry<String, Float>> set = linkedHashMap.entrySet();
				if (set.size() > 0) {
					for (Map.Entry<String, Float> entry : set) {
						return entry.getKey() ;
					}

				}
				return limit;

			}
		}

		if (getName().equals("第三者责任险")) {

			limit = "50万";
		}

		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	private List<HashMap<String, String>> names;

	public List<HashMap<String, String>> getNames() {
		return names;
	}

	public void setNames(List<HashMap<String, String>> names) {
		this.names = names;
	}

	/**
	 * Shallow copy: the clone shares the prices and names lists with the original, while
	 * targetPrice and limit are copied as values.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
