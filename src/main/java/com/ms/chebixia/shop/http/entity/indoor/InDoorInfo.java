/*
 * Holds the state of one in-store service order for display. It records whether an order exists,
 * the car plate, phone, address, time and amount, the progress status with its labels, and the
 * payment needs with a pay type and a money card. All members are plain accessors with no checks.
 */
package com.ms.chebixia.shop.http.entity.indoor;

import com.ms.chebixia.shop.http.entity.index.UserCard;
import com.ms.chebixia.shop.http.entity.service.PayType;

import java.io.Serializable;
import java.util.List;

public class InDoorInfo implements Serializable {
    private static final long serialVersionUID = -6780933559764449096L;
    /**
     * Int flags default to 0, so an unset object reads as no order and no payment needed, while
     * status 0 falls outside the listed 1 to 3.
     */
    private int hasOrder;// 1 有订单，0 无订单
    private String carNo; // 车牌号码
    private String mobilenum; //联系电话
    private String serviceAddr;//地址
    private String serviceTime;//服务时间
    /**
     * This amount is stored and returned without any unit conversion, unlike the card balance.
     */
    private float money;//  金额
    private int status; // 1 已申请，2。进行中，3。已完成
    private List<String> statusProcess;//["已申请","进行中","已完成"]
    private int needPay; // 是否需要支付 1 支付 0 不支付
    private PayType payType;
    /**
     * A UserCard, whose getConsumeCount returns a money card's balance in yuan rather than the
     * stored cents.
     */
    private UserCard moneyCard;
    
    public int getNeedPay() {
		return needPay;
	}

	public void setNeedPay(int needPay) {
		this.needPay = needPay;
	}

	public UserCard getMoneyCard() {
		return moneyCard;
	}

	public void setMoneyCard(UserCard moneyCard) {
		this.moneyCard = moneyCard;
	}

	public PayType getPayType() {
		return payType;
	}

	public void setPayType(PayType payType) {
		this.payType = payType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<String> getStatusProcess() {
		return statusProcess;
	}

	public void setStatusProcess(List<String> statusProcess) {
		this.statusProcess = statusProcess;
	}
    
	public int getHasOrder() {
		return hasOrder;
	}

	public void setHasOrder(int hasOrder) {
		this.hasOrder = hasOrder;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getServiceAddr() {
		return serviceAddr;
	}

	public void setServiceAddr(String serviceAddr) {
		this.serviceAddr = serviceAddr;
	}

	public String getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(String serviceTime) {
		this.serviceTime = serviceTime;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}
    
}
