/*
 * Describes one insurance record: the two names, the plate, an overall price with separate cross
 * and travel-tax prices, two long time values, the insurer's name and id, a contact number and
 * three photo URLs. No method computes anything; each accessor reads or writes one field, so the
 * prices agree with each other only if whoever sets them keeps them in step.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;

/**
 * The fixed serialVersionUID keeps serialized copies readable across edits that leave the field
 * set compatible.
 */
public class InsuranceInfo implements Serializable {
	
	private static final long serialVersionUID = 4287211079218255827L;
	
	
	
	/**
	 *被保险人姓名
	 */
	private String insureName;
	/**
	 *投保人姓名
	 */
	private String insuredName;
	/**
	 *车牌号
	 */
	private String insureCarNo;
	/**
	 *保险价格
	 */
	private float price;
	/**
	 *商业保险
	 */
	private String commercial;
	/**
	 *交强险时间
	 */
	private long crossTime;
	/**
	 *商业保险时间
	 */
	private long commercialTime;
	/**
	 *交强险价格
	 */
	private float crossPrice;
	/**
	 *车船税价格
	 */
	private float  travelTaxPrice;
	
	/**
	 * 保险公司名称
	 */
	
	private String companyName;
	
	
	
	/**
	 * 联系人电话
	 */
	private String mobilenum;
	/**
	 * 车驾驶证照片
	 */
	private String carNum;
	/**
	 * 小卡照片
	 */
	private String driverUrl;
	/**
	 * 大卡正面照片
	 */
	private String identityUrl;
	/**
	 * 大卡反面照片
	 */
	private String jiashiUrl;
	
	/**
	 *保险公司Id
	 */
	private long companyId;
	
	
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getDriverUrl() {
		return driverUrl;
	}
	public void setDriverUrl(String driverUrl) {
		this.driverUrl = driverUrl;
	}
	public String getIdentityUrl() {
		return identityUrl;
	}
	public void setIdentityUrl(String identityUrl) {
		this.identityUrl = identityUrl;
	}
	public String getJiashiUrl() {
		return jiashiUrl;
	}
	public void setJiashiUrl(String jiashiUrl) {
		this.jiashiUrl = jiashiUrl;
	}
	public String getInsureName() {
		return insureName;
	}
	public void setInsureName(String insureName) {
		this.insureName = insureName;
	}
	public String getInsuredName() {
		return insuredName;
	}
	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}
	public String getInsureCarNo() {
		return insureCarNo;
	}
	public void setInsureCarNo(String insureCarNo) {
		this.insureCarNo = insureCarNo;
	}
	/**
	 * Returns the stored price as set. It is not recomputed from crossPrice or travelTaxPrice, so
	 * code that changes those must update this value too.
	 */
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getCommercial() {
		return commercial;
	}
	public void setCommercial(String commercial) {
		this.commercial = commercial;
	}
	/**
	 * The time values are longs with no unit or epoch fixed in this class, and they are returned
	 * exactly as set.
	 */
	public long  getCrossTime() {
		return crossTime;
	}
	public void setCrossTime(long crossTime) {
		this.crossTime = crossTime;
	}
	public long getCommercialTime() {
		return commercialTime;
	}
	public void setCommercialTime(long commercialTime) {
		this.commercialTime = commercialTime;
	}
	public float getCrossPrice() {
		return crossPrice;
	}
	public void setCrossPrice(float crossPrice) {
		this.crossPrice = crossPrice;
	}
	public float getTravelTaxPrice() {
		return travelTaxPrice;
	}
	public void setTravelTaxPrice(float travelTaxPrice) {
		this.travelTaxPrice = travelTaxPrice;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getMobilenum() {
		return mobilenum;
	}
	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
	/**
	 * Prints the names, prices, times, company name and phone, but leaves out carNum, the three
	 * photo URLs and companyId.
	 */
	@Override
	public String toString() {
		return "InsuranceInfo [insureName=" + insureName + ", insuredName=" + insuredName + ", insureCarNo="
				+ insureCarNo + ", price=" + price + ", commercial=" + commercial + ", crossTime=" + crossTime
				+ ", commercialTime=" + commercialTime + ", crossPrice=" + crossPrice + ", travelTaxPrice="
				+ travelTaxPrice + ", companyName=" + companyName + ", mobilenum=" + mobilenum + "]";
	}
	/**
	 * Defaults to 0 until set, which callers cannot tell apart from a real id of 0.
	 */
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	
	
}
