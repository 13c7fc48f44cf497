package com.telrodor.fyt.hycsplugin.dom;

import android.content.Context;

import com.telrodor.fyt.hycsplugin.utils.ContextUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Holds the device and app fields shared by charge and login records. They are read once in the
 * constructor and fixed afterward.
 */
public class BaseBean {

	private final String imsi;
	
	private final String imei;
	
	private final String iccid;
	
	private final String phone;
	
	private final String appid;
	
	private final String version;
	
	private final String uuid;
	
	private final int networkStatus;
	
	private final String ip;

	public BaseBean(Context context){
		
		this.imsi = ContextUtils.getIMSI(context);
		this.imei = ContextUtils.getIMEI(context);
		this.iccid = ContextUtils.getSimSerialNumber(context);
		this.phone = ContextUtils.getPhoneNumber(context);
		this.uuid = ContextUtils.getUUID(context);
		// Integer.valueOf throws NumberFormatException on a non-numeric value, which fails the
		// whole construction.
		this.networkStatus = Integer.valueOf(ContextUtils.getPhoneNetwork(context));
		this.ip = ContextUtils.getLocalIpAddress(context);
		this.appid = properUtil("appid", "simileGames appid");
		this.version = properUtil("version", "1.0");
	}
	
	/**
	 * Reads /assets/chammd.properties from the classpath on every call. If the file is missing or
	 * unreadable, the error is printed and defaultValue is returned.
	 */
	public String properUtil(String keyname,String defaultValue) {
    	Properties props = new Properties();
    	InputStream in = null;
    	try {
    		in = BaseBean.class.getResourceAsStream("/assets/chammd.properties");
    		props.load(in);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			if (in != null) {
    				in.close();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return props.getProperty(keyname, defaultValue);
    }
	
	/**
	 * 当前日期和时间，格式为:yyyyMMddHHmmss
	 */
	public String getCurrentDateTime(){
		// Always gives 14 digits in the default time zone. For example, 2:05:09 PM ends in 140509.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(new Date());
	}

	public String getImsi() {
		return imsi;
	}

	public String getImei() {
		return imei;
	}

	public String getIccid() {
		return iccid;
	}
	
	public String getPhone() {
		return phone;
	}

	public String getAppid() {
		return appid;
	}

	public String getVersion() {
		return version;
	}
	
	public String getUuid() {
		return uuid;
	}

	public int getNetworkStatus() {
		return networkStatus;
	}

	public String getIp() {
		return ip;
	}
}
