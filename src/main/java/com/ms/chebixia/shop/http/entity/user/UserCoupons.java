/*
 * Splits a user's coupons into unused and used lists. Both are null until set, and nothing stops
 * one coupon from appearing in both.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;
import java.util.List;

public class UserCoupons implements Serializable {

	private List<Coupons> unused;
	private List<Coupons> used;

	public List<Coupons> getUnused() {
		return unused;
	}

	public void setUnused(List<Coupons> unused) {
		this.unused = unused;
	}

	public List<Coupons> getUsed() {
		return used;
	}

	public void setUsed(List<Coupons> used) {
		this.used = used;
	}

	@Override
	public String toString() {
		// Printing the lists calls toString on each coupon inside them.
		return "UserCoupons [unused=" + unused + ", used=" + used + "]";
	}
	
}
