/*
 * Holds a user's collected products and merchants. Each comes as a list and a separate long count,
 * and both lists stay null until set.
 */
package com.ms.chebixia.shop.http.entity.user;

import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import com.ms.chebixia.shop.http.entity.service.ServiceData;

import java.util.List;

public class UserCollections {

	/**
	 * The counts are set on their own and are never checked against the list sizes, so a count may
	 * be larger than the list it goes with.
	 */
	private long productCount;
	private long enterpriseCount;
	private List<EnterpriseData> enterprise;
	private List<ServiceData> product;

	public List<EnterpriseData> getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(List<EnterpriseData> enterprise) {
		this.enterprise = enterprise;
	}

	public List<ServiceData> getProduct() {
		return product;
	}

	public void setProduct(List<ServiceData> product) {
		this.product = product;
	}

	/**
	 * Returns the stored number, not product.size(); it works even when the product list is null.
	 */
	public long getProductCount() {
		return productCount;
	}

	public void setProductCount(long productCount) {
		this.productCount = productCount;
	}

	public long getEnterpriseCount() {
		return enterpriseCount;
	}

	public void setEnterpriseCount(long enterpriseCount) {
		this.enterpriseCount = enterpriseCount;
	}

	@Override
	public String toString() {
		return "UserCollections [productCount=" + productCount + ", enterpriseCount=" + enterpriseCount + ", enterprise="
				+ enterprise + ", product=" + product + "]";
	}
	
}
