package com.telrodor.fyt.hycsplugin.dom;

import android.content.Context;

import com.telrodor.fyt.hycsplugin.utils.ContextUtils;

/**
 * A charge record. ChargeDao stores only id, orderId, orderCode, tradeId, returnCode and
 * chargeTime.
 */
public class ChargeBean extends BaseBean{

	private String id;
	
	private String orderId;
	
	private String orderCode;
	
	private String tradeId;
	
	private Integer returnCode;
	
	private final  String smsCenter;
	
	private String chargeTime;
	
	private final String operator;
	
	private final int channelId;
	
	public ChargeBean(Context context) {
		super(context);
		this.smsCenter = "";
		// Defaults to the creation time. setChargeTime can replace it before the record is saved.
		this.chargeTime = getCurrentDateTime();
		this.operator = ContextUtils.getSimCardType(context);
		// parseInt throws if channelId in the properties file is not an integer, and the
		// constructor then fails.
		this.channelId = Integer.parseInt(properUtil("channelId", "0"));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public Integer getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(Integer returnCode) {
		this.returnCode = returnCode;
	}

	public String getChargeTime() {
		return chargeTime;
	}

	public void setChargeTime(String chargeTime) {
		this.chargeTime = chargeTime;
	}

	public String getSmsCenter() {
		return smsCenter;
	}

	public String getOperator() {
		return operator;
	}

	public int getChannelId() {
		return channelId;
	}

}
