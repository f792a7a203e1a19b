/*
 * Describes one shop as a serializable bean: an id, contact and address text, descriptive strings,
 * a coordinate pair, a rating, a status code and a list of ServiceData products. Every setter
 * stores its argument as given, with no checks and no derived values, so related-looking fields
 * such as tel and mobilenum, or businessTime and runtime, are independent and each must be set.
 * InsuranceOrder refers to an instance through its enterprise field, so when both hold the same
 * object, a change made here is seen through the order too.
 */
package com.ms.chebixia.shop.http.entity.service;

import java.io.Serializable;
import java.util.List;

/**
 * A shop.
 */
public class EnterpriseData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A long, while VipCard.enterpriseId is an int, so copying this id into a VipCard needs a cast
     * that keeps only the low 32 bits; for example 4294967297 becomes 1.
     */
    private long id;
    private String name;
    private String address;
    private String city;
    private String tel;
    private String mobilenum;
    private String picUrl;
    private String businessTime;
    private String runtime;
    private String intelligence;
    private String carBrand;
    private String bestservices;
    private String insuranceDiscount;
    /**
     * latitude and longitude are independent doubles that read 0.0 until set; nothing checks their
     * range or that both were given.
     */
    private double latitude;
    private double longitude;
    /**
     * A float with no bound applied here; any value the setter receives is returned as is.
     */
    private float starrate;
    private int status;
    /**
     * Null until setProducts is called; serializing the shop also serializes this list and its
     * elements.
     */
    private List<ServiceData> products;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobilenum() {
        return mobilenum;
    }

    public void setMobilenum(String mobilenum) {
        this.mobilenum = mobilenum;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public String getIntelligence() {
        return intelligence;
    }

    public void setIntelligence(String intelligence) {
        this.intelligence = intelligence;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getBestservices() {
        return bestservices;
    }

    public void setBestservices(String bestservices) {
        this.bestservices = bestservices;
    }

    public String getInsuranceDiscount() {
        return insuranceDiscount;
    }

    public void setInsuranceDiscount(String insuranceDiscount) {
        this.insuranceDiscount = insuranceDiscount;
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

    public float getStarrate() {
        return starrate;
    }

    public void setStarrate(float starrate) {
        this.starrate = starrate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ServiceData> getProducts() {
        return products;
    }

    public void setProducts(List<ServiceData> products) {
        this.products = products;
    }
}
