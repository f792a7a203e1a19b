/*
 * Carries a driver's current insurance state as a serializable bean: a driver id and step number,
 * lists of insurance types and offer prices, an InsuranceOrder, a result code and message, the
 * reLicense flag and a Pics holder of photo URLs. Each member is a plain getter or setter with no
 * checks. Setters store the reference they are given, so lists and objects are shared with the
 * caller. Unset ints read as 0.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;
import java.util.List;

public class CurrentInsurance implements Serializable {

	private static final long serialVersionUID = -3451409909692973873L;
	
	private int driverId;
	private int step;
	private List<CurrentInsuranceType> insuranceType;
	private List<CurrentInsuranceOffer> offerPrices;
	private InsuranceOrder order;
	
	private int resultCode;
	/**
	 * 是否需要重新上传身份证等：0 不需要，1 需要
	 */
	private int reLicense;
	private String resultMsg;
	
	//个人信息实体
	private Pics pics;

	
	
	
	public Pics getPics() {
		return pics;
	}
	public void setPics(Pics pics) {
		this.pics = pics;
	}
	public int getReLicense() {
		return reLicense;
	}
	public void setReLicense(int reLicense) {
		this.reLicense = reLicense;
	}
	public int getResultCode() {
		return resultCode;
	}
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMsg() {
		return resultMsg;
	}
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
	public int getDriverId() {
		return driverId;
	}
	public void setDriverId(int driverId) {
		this.driverId = driverId;
	}

	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	
	public List<CurrentInsuranceType> getInsuranceType() {
		return insuranceType;
	}
	public void setInsuranceType(List<CurrentInsuranceType> insuranceType) {
		this.insuranceType = insuranceType;
	}
	public List<CurrentInsuranceOffer> getOfferPrices() {
		return offerPrices;
	}
	public void setOfferPrices(List<CurrentInsuranceOffer> offerPrices) {
		this.offerPrices = offerPrices;
	}
	public InsuranceOrder getOrder() {
		return order;
	}
	public void setOrder(InsuranceOrder order) {
		this.order = order;
	}
	/**
	 * Prints every field except pics. The lists and the order print through their own toString, or
	 * as null when unset.
	 */
	@Override
	public String toString() {
		return "CurrentInsurance [driverId=" + driverId + ", step=" + step + ", insuranceType=" + insuranceType
				+ ", offerPrices=" + offerPrices + ", order=" + order + ", resultCode=" + resultCode + ", reLicense="
				+ reLicense + ", resultMsg=" + resultMsg + "]";
	}


	
	
	
	
	
}
