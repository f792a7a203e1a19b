/*
 * Holds one car valuation result as a serializable bean. It carries the city, a trade status code,
 * a set of price figures, the matched model title, a logo link and a mileage and time hint. Each
 * field is set and read only through its plain getter and setter, and no method checks or derives
 * values. toString joins the fields other than city into one line for logging.
 */
package com.ms.chebixia.shop.http.entity.assessment;

import java.io.Serializable;

public class AssessmentCarResult implements Serializable {

	/**
	 * The fixed serial id keeps streams written by earlier builds readable while the field set
	 * stays compatible; change it only when the serialized form must break.
	 */
	private static final long serialVersionUID = 7276371043975584832L;
	/**
	 * City the valuation applies to; it is null until set.
	 */
	private String city;
	/**
	 *status:车辆交易状态，1为可正常交易，2为绝版车，3为停产车，4为不记录车
	 */
	private String status;
	/**
	 *评估价格
	 */
 	private float eval_price;
 	/**
 	 *低档车价格
 	 */
 	private float low_price;
 	/**
 	 *中档车价格
 	 */
 	private float good_price;
 	/**
 	 *高档车价格
 	 */
 	private float high_price;
 	/**
 	 *经销商收购价
 	 */
 	private float dealer_buy_price;
 	/**
 	 *个人最近成交价（二手车）
 	 */
 	private float individual_price;
 	/**
 	 *经销商出售价（展厅零售价）
 	 */
 	private float dealer_price;
 	/**
 	 *接口调用匹配度低的车辆地址
 	 */
 	private String url;
 	/**
 	 *新车出厂价
 	 */
 	private float price;
 	/**
 	 * 排放标准
 	 */
 	private String discharge_standard;
 	/**
	 * 评估到的车辆型号
 	 */
 	private String title;
 	
 	/**
 	 * Link to the car's logo image, kept as plain text with no format check.
 	 */
 	private String car_logo_url;
 	/**
 	 * 里程时间提示
 	 */
 	private String kilometerAndTime;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * The status is a String, so callers compare it with text such as "1", not the int 1; it is
	 * null when never set.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Every price getter returns a primitive float, which is 0.0 when never set, so a missing
	 * price cannot be told apart from a real zero.
	 */
	public float getEval_price() {
		return eval_price;
	}
	public void setEval_price(float eval_price) {
		this.eval_price = eval_price;
	}
	public float getLow_price() {
		return low_price;
	}
	public void setLow_price(float low_price) {
		this.low_price = low_price;
	}
	public float getGood_price() {
		return good_price;
	}
	public void setGood_price(float good_price) {
		this.good_price = good_price;
	}
	public float getHigh_price() {
		return high_price;
	}
	public void setHigh_price(float high_price) {
		this.high_price = high_price;
	}
	public float getDealer_buy_price() {
		return dealer_buy_price;
	}
	public void setDealer_buy_price(float dealer_buy_price) {
		this.dealer_buy_price = dealer_buy_price;
	}
	public float getIndividual_price() {
		return individual_price;
	}
	public void setIndividual_price(float individual_price) {
		this.individual_price = individual_price;
	}
	public float getDealer_price() {
		return dealer_price;
	}
	public void setDealer_price(float dealer_price) {
		this.dealer_price = dealer_price;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getDischarge_standard() {
		return discharge_standard;
	}
	public void setDischarge_standard(String discharge_standard) {
		this.discharge_standard = discharge_standard;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCar_logo_url() {
		return car_logo_url;
	}
	
	public void setCar_logo_url(String car_logo_url) {
		this.car_logo_url = car_logo_url;
	}
	public String getKilometerAndTime() {
		return kilometerAndTime;
	}
	public void setKilometerAndTime(String kilometerAndTime) {
		this.kilometerAndTime = kilometerAndTime;
	}
	@Override
	public String toString() {
		// String concatenation prints null String fields as the text null and prints floats in
		// Java's default float form.
		return "AssessmentCarResult [status=" + status + ", eval_price="
				+ eval_price + ", low_price=" + low_price + ", good_price="
				+ good_price + ", high_price=" + high_price
				+ ", dealer_buy_price=" + dealer_buy_price
				+ ", individual_price=" + individual_price + ", dealer_price="
				+ dealer_price + ", url=" + url + ", price=" + price
				+ ", discharge_standard=" + discharge_standard + ", title="
				+ title + ", car_logo_url=" + car_logo_url
				+ ", kilometerAndTime=" + kilometerAndTime + "]";
	}
	 
}
