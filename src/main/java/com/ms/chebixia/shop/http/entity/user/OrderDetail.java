/*
 * Holds the detail of one order as a serializable bean: an id and int codes, two float amounts,
 * coupon data, order and date strings, the shop's name, address and tel, and a coordinate pair.
 * Every setter stores its argument as given, and no amount is computed from another, so any
 * difference between fullmoney and money must come from the caller. Dates are strings here while
 * OrderEntity.createDate is a long, so moving a creation date between the two needs an explicit
 * conversion.
 */
package com.ms.chebixia.shop.http.entity.user;

import java.io.Serializable;

/**
 * The detail of an order; money in fen.
 */
public class OrderDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    /**
     * A plain int with no range set here; the caller decides what each number means, and it reads
     * 0 until set.
     */
    private int status;
    /**
     * couponsType is an int while couponsValue is a string, so a numeric coupon value has to be
     * parsed by the caller.
     */
    private int couponsType;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are kept as given.
     */
    private int iscommented;
    /**
     * A float holds whole numbers exactly only up to 16777216; for example 16777217 is stored as
     * 16777216.
     */
    private float fullmoney;
    private float money;
    /**
     * Held as text; nothing here parses it or checks it against couponsType.
     */
    private String couponsValue;
    private String orderNo;
    private String createDate;
    private String code;
    /**
     * expireDate and expireDesc are separate strings, so setting one does not update the other.
     */
    private String expireDate;
    private String productContent;
    private String serviceTime;
    private String couponsName;
    private String expireDesc;
    private String updateDate;
    private String content;
    private String enterpriseName;
    private String address;
    private String tel;
    /**
     * Defaults to 0.0 and takes any double without a range check, like the coordinate pair in
     * EnterpriseData.
     */
    private double latitude;
    private double longitude;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCouponsType() {
        return couponsType;
    }

    public void setCouponsType(int couponsType) {
        this.couponsType = couponsType;
    }

    public int getIscommented() {
        return iscommented;
    }

    public void setIscommented(int iscommented) {
        this.iscommented = iscommented;
    }

    public float getFullmoney() {
        return fullmoney;
    }

    public void setFullmoney(float fullmoney) {
        this.fullmoney = fullmoney;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getCouponsValue() {
        return couponsValue;
    }

    public void setCouponsValue(String couponsValue) {
        this.couponsValue = couponsValue;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getProductContent() {
        return productContent;
    }

    public void setProductContent(String productContent) {
        this.productContent = productContent;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public String getExpireDesc() {
        return expireDesc;
    }

    public void setExpireDesc(String expireDesc) {
        this.expireDesc = expireDesc;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
