package com.telrodor.fyt.hycsplugin.dom;

import android.content.Context;

import com.telrodor.fyt.hycsplugin.utils.ContextUtils;

/**
 * A login or logout event. isLogout is kept as passed, without checking its value.
 */
public class LoginBean extends BaseBean {

	public static final int ROOT_STATE_DISABLE = 0;
	
	public static final int ROOT_STATE_ENABLE = 1;
	
	private final String loginTime;
	
	private final int isLogout;
	
	private final int isRooted;
	
	private final int platform;
	
	private final String device;
	
	private final String swInfo;

	public LoginBean(Context context, int isLogout) {
		super(context);
		this.loginTime = getCurrentDateTime();
		this.isLogout = isLogout;
		this.isRooted = ContextUtils.isRootSystem() ? ROOT_STATE_ENABLE:ROOT_STATE_DISABLE;
		// Always 0 for every instance.
		this.platform = 0;
		// Joins the three values with "#" in this order. A value that itself contains "#" makes
		// the parts hard to tell apart.
		this.device = ContextUtils.getBoard() + "#" + ContextUtils.getDevice() + "#" + ContextUtils.getModel();
		this.swInfo = ContextUtils.getRelease();
	}
	
	public String getLoginTime() {
		return loginTime;
	}

	public int getIsRooted() {
		return isRooted;
	}

	public int getIsLogout() {
		return isLogout;
	}

	public int getPlatform() {
		return platform;
	}

	public String getDevice() {
		return device;
	}

	public String getSwInfo() {
		return swInfo;
	}

}
