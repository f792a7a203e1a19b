/*
 * Groups a list of CompanyMessage entries under one insurance name, along with a contact phone
 * number and a coupon id, so it can be serialized with the other insurance beans.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and any field
 * change alters it.
 */
public class InSuranceType implements Serializable{
	
	private List<CompanyMessage> insurance;
	
     /**
      * 保险类别 
      */
	
	private String insurancename;
	/**
	 * 联系电话
	 */
	
	private String mobilenum;
	
	/**
	 * 优惠券Id
	 */
	private long couponsId;
	
	public List<CompanyMessage> getInsurance() {
		return insurance;
	}
	public void setInsurance(List<CompanyMessage> insurance) {
		this.insurance = insurance;
	}
	public String getInsurancename() {
		return insurancename;
	}
	public void setInsurancename(String insurancename) {
		this.insurancename = insurancename;
	}
	public String getMobilenum() {
		return mobilenum;
	}
	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
	public long getCouponsId() {
		return couponsId;
	}
	public void setCouponsId(long couponsId) {
		this.couponsId = couponsId;
	}
	@Override
	public String toString() {
		return "InSuranceType [insurance=" + insurance + ", insurancename=" + insurancename + ", mobilenum="
				+ mobilenum + ", couponsId=" + couponsId + "]";
	}
	
	
	

}
