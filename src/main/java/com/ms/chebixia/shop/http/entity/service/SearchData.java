/*
 * Carries a search result as two separate lists, one of goods and one of merchants. Either list
 * stays null until its setter is called, and the lists are stored as given.
 */
package com.ms.chebixia.shop.http.entity.service;

import java.io.Serializable;
import java.util.List;

public class SearchData implements Serializable {

	private List<ServiceData> plist;								//商品列表
	private List<EnterpriseData> elist;								//商家列表
	
	@Override
	public String toString() {
		return "SearchData [plist=" + plist + ", elist=" + elist + "]";
	}
	public List<ServiceData> getPlist() {
		return plist;
	}
	public void setPlist(List<ServiceData> plist) {
		this.plist = plist;
	}
	public List<EnterpriseData> getElist() {
		return elist;
	}
	public void setElist(List<EnterpriseData> elist) {
		this.elist = elist;
	}
	
}
