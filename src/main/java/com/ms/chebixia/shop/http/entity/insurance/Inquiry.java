/*
 * Bundles the insurance types for an inquiry with the InquiryData that goes with them. Both fields
 * start null and the accessors pass them through unchanged.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

public class Inquiry implements Serializable {
	
	private static final long serialVersionUID = -5415248262828628948L;
	
	private List<CurrentInsuranceType> inquiryTypes;
	private InquiryData inquiryData;
	
	
	
	public InquiryData getInquiryData() {
		return inquiryData;
	}
	public void setInquiryData(InquiryData inquiryData) {
		this.inquiryData = inquiryData;
	}
	public List<CurrentInsuranceType> getInquiryTypes() {
		return inquiryTypes;
	}
	public void setInquiryTypes(List<CurrentInsuranceType> inquiryTypes) {
		this.inquiryTypes = inquiryTypes;
	}

	
	
	
}
