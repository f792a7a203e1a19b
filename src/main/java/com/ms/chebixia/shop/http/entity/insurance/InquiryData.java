/*
 * Holds the vehicle number, a garage id and three int fields (yueding, yuedingdiqu and
 * yuedingjiaoshi) sent with an inquiry, with plain accessors only.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import java.io.Serializable;

public class InquiryData implements Serializable {
	private static final long serialVersionUID = -2865145141384074722L;
	private String carNum;
	/**
	 * Kept as a String here, while InsuranceSubmitInfo stores garageId as a long, so moving a
	 * value between the two needs a conversion.
	 */
	private String garageId;
	//是否预定 0:否，1：是
	private int yueding;
	
	private int yuedingdiqu;
	private int yuedingjiaoshi;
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
	public String getCarNum() {
		return carNum;
	}
	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}
	public String getGarageId() {
		return garageId;
	}
	public void setGarageId(String garageId) {
		this.garageId = garageId;
	}
	public int getYueding() {
		return yueding;
	}
	public void setYueding(int yueding) {
		this.yueding = yueding;
	}
	
	
	
	
	
}
