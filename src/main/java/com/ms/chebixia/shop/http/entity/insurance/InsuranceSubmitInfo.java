/*
 * Collects the fields sent when submitting insurance: the car number value, three booking ints,
 * three photo URLs, a re-review driver value, a garage id and a string map of insurance details.
 * Unlike the other beans here it does not implement Serializable. Each accessor just reads or
 * writes one field.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.util.Map;

public class InsuranceSubmitInfo {

	/**
	 * 行驶证
	 */
	private String carNum;

	/**
	 * 0:否，1：是
	 */
	private int yueding;
	/**
	 * 预定地区 是 1 否 0
	 */

	private int yuedingdiqu;
	private int yuedingjiaoshi;
	/**
	 * 驾驶证和小卡
	 */
	private String jiashiUrl;

	/**
	 * 重新审核驾驶证
	 */
	private String reDriverId;
	/**
	 * 大卡背面
	 */
	private String driverUrl;
	/**
	 * 大卡正面
	 */
	private String identityUrl;

	/**
	 * Stored as a long here, while InquiryData keeps garageId as a String.
	 */
	private long garageId;
	public String getReDriverId() {
		return reDriverId;
	}

	public void setReDriverId(String reDriverId) {
		this.reDriverId = reDriverId;
	}

	public String getJiashiUrl() {
		return jiashiUrl;
	}

	public void setJiashiUrl(String jiashiUrl) {
		this.jiashiUrl = jiashiUrl;
	}

	/**
	 * 保险推送信息
	 */
	private Map<String, String> insuranceinfos;

	/**
	 * Returns the map instance that was set, so changes made through it are seen by this object.
	 */
	public Map<String, String> getInsuranceinfos() {
		return insuranceinfos;
	}

	public void setInsuranceinfos(Map<String, String> insuranceinfos) {
		this.insuranceinfos = insuranceinfos;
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

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public long getGarageId() {
		return garageId;
	}

	public void setGarageId(long garageId) {
		this.garageId = garageId;
	}

	public int getYueding() {
		return yueding;
	}

	public void setYueding(int yueding) {
		this.yueding = yueding;
	}

	/**
	 * Leaves out yuedingdiqu, yuedingjiaoshi and reDriverId, so logged output does not show them.
	 */
	@Override
	public String toString() {
		return "InsuranceSubmitInfo [driverUrl=" + driverUrl + ", identityUrl=" + identityUrl + ", carNum=" + carNum
				+ ", garageId=" + garageId + ", insuranceinfos=" + insuranceinfos + ", yueding=" + yueding
				+ ", jiashiUrl=" + jiashiUrl + "]";
	}

	public int getYuedingjiaoshi() {
		return yuedingjiaoshi;
	}

	public void setYuedingjiaoshi(int yuedingjiaoshi) {
		this.yuedingjiaoshi = yuedingjiaoshi;
	}

	public int getYuedingdiqu() {
		return yuedingdiqu;
	}

	public void setYuedingdiqu(int yuedingdiqu) {
		this.yuedingdiqu = yuedingdiqu;
	}

}
