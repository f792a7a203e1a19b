/*
 * Holds one coupon as a user sees it. The record has catalogue and per-user ids, the product and
 * merchant it applies to, creation, expiry and use timestamps, and the order it was used on. It
 * also carries a face value, status, display texts and an image. Every field is read and written
 * through plain accessors with no checks or conversion. The product type appears twice, once as an
 * int and once as a String, and the two forms are set separately with nothing keeping them in
 * step. The class is Serializable so a coupon can be passed along whole.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;

public class Coupons implements Serializable {
	
	/**
	 * Fixed id, so serialized coupons stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -1729080326065913242L;
	
	private String desc1;
	private String desc2;
	
	/**
	 * Stored as an int rather than a boolean, and the class attaches no meaning to its values.
	 */
	private int istake;
	
	/** 标签 */
	private String label;
	
	/** 商品类型 */
	private int productTypeInt;
	
	/** 商品类型 */
	private String productType;
	
	/** 状态 */
	private int status;
	
	private String couponsName;

	private int expireDays;
	
	/** 商家id */
	private long enterpriseId;
	/** 商品id */
	private long productId;
	
	/** 使用订单号 */
	private String orderNo;
	/** 优惠券使用日期 */
	private long couponsUseDate;
	
	/** 描述 */
	private String describe;
	/**
	 * id, couponsId and userCouponsId are three independent longs that each default to 0, and no
	 * accessor derives one from another.
	 */
	private long id;
	private int couponsType;
	/**
	 * Timestamps are raw longs, and the class neither converts nor checks them. expireDays is kept
	 * apart from them and is not computed from expireDate.
	 */
	private long expireDate;
	private long couponsId;
	private long userCouponsId;
	private long createDate;
	
	/** 优惠值 */
	private int value;
	private String picUrl;
	
	private String name;
	
	public int getIstake() {
		return istake;
	}

	public void setIstake(int istake) {
		this.istake = istake;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getExpireDays() {
		return expireDays;
	}

	public void setExpireDays(int expireDays) {
		this.expireDays = expireDays;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProductTypeInt() {
		return productTypeInt;
	}

	public void setProductTypeInt(int productTypeInt) {
		this.productTypeInt = productTypeInt;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getDesc2() {
		return desc2;
	}

	public void setDesc2(String desc2) {
		this.desc2 = desc2;
	}

	public long getProductId() {
		return productId;
	}

	public void setProductId(long productId) {
		this.productId = productId;
	}

	public long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public long getCouponsUseDate() {
		return couponsUseDate;
	}

	public void setCouponsUseDate(long couponsUseDate) {
		this.couponsUseDate = couponsUseDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public long getUserCouponsId() {
		return userCouponsId;
	}

	public void setUserCouponsId(long userCouponsId) {
		this.userCouponsId = userCouponsId;
	}

	public long getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public long getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(long couponsId) {
		this.couponsId = couponsId;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getCouponsType() {
		return couponsType;
	}

	public void setCouponsType(int couponsType) {
		this.couponsType = couponsType;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getCouponsName() {
		return couponsName;
	}

	public void setCouponsName(String couponsName) {
		this.couponsName = couponsName;
	}
	
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Leaves out id, istake, status, expireDays and name, so two different coupons can print the
	 * same.
	 */
	@Override
	public String toString() {
		return "Coupons [picUrl=" + picUrl + ", userCouponsId=" + userCouponsId + ", expireDate=" + expireDate
				+ ", couponsId=" + couponsId + ", value=" + value + ", couponsType=" + couponsType
				+ ", createDate=" + createDate + ", couponsName=" + couponsName + ", productType=" + productType
				+ ", describe=" + describe + ", productId=" + productId + ", label=" + label + ", productTypeInt=" + productTypeInt + ", desc1=" + desc1 + ", desc2="+ desc2 + ", enterpriseId=" + enterpriseId + ", orderNo=" + orderNo + ", couponsUseDate=" + couponsUseDate + "]";
	}

	/**
	 * Independent of couponsName; neither getter falls back to the other when it is null.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
