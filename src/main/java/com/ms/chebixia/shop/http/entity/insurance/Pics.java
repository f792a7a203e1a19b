/*
 * Holds three photo URL strings under the same names that InsuranceInfo and InsuranceSubmitInfo
 * use. CurrentInsurance keeps one instance, and the accessors only read or write each field.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;

public class Pics implements Serializable {
	private static final long serialVersionUID = 4269685277288465301L;
	private String driverUrl;
	private String identityUrl;
	private String jiashiUrl;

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
}
