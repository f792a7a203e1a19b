/*
 * Pairs a list of insurance types with an Inquiry, which holds its own type list and inquiry data.
 * Both fields are null until set.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

public class NewGetInsuranceTypesResponse implements Serializable{
	
	private static final long serialVersionUID = 2199640941489182297L;
	private Inquiry inquiry;
	private List<CurrentInsuranceType> types;
	

	public List<CurrentInsuranceType> getTypes() {
		return types;
	}
	public void setTypes(List<CurrentInsuranceType> types) {
		this.types = types;
	}
	public Inquiry getInquiry() {
		return inquiry;
	}
	public void setInquiry(Inquiry inquiry) {
		this.inquiry = inquiry;
	}
	
	

	
}
