/*
 * Gathers one order as a serializable bean: its StatusLog history, car and company text, an expiry
 * string, a float price and the shop's EnterpriseData. Each setter stores the reference it is
 * given, so the history list and the shop object are shared with the caller and not copied.
 * Serializing an order also writes the whole EnterpriseData, including its products list.
 */
package com.ms.chebixia.shop.http.entity.insurance;

import com.ms.chebixia.shop.http.entity.service.EnterpriseData;
import java.io.Serializable;
import java.util.List;

/**
 * An insurance order; price in fen.
 */
public class InsuranceOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; the list keeps whatever order the caller supplies, because nothing here
     * sorts it.
     */
    private List<StatusLog> statusLogs;
    private String carNum;
    private String companyName;
    /**
     * Plain text; no date parsing or check happens here.
     */
    private String insuranceExpires;
    private float price;
    private EnterpriseData enterprise;

    public List<StatusLog> getStatusLogs() {
        return statusLogs;
    }

    public void setStatusLogs(List<StatusLog> statusLogs) {
        this.statusLogs = statusLogs;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getInsuranceExpires() {
        return insuranceExpires;
    }

    public void setInsuranceExpires(String insuranceExpires) {
        this.insuranceExpires = insuranceExpires;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public EnterpriseData getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(EnterpriseData enterprise) {
        this.enterprise = enterprise;
    }
}
