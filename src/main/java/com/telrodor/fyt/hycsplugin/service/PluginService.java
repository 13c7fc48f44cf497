/*
 * Sends login and charge records as URL-encoded form posts and keeps the retry count of stored
 * charges. Both senders add their own fields after the BaseBean identity fields. They pass the map
 * to post, which returns the reply body whatever its status. handlerCharge4Database works through
 * ChargeDao.
 */
package com.telrodor.fyt.hycsplugin.service;

import android.util.Log;

import com.telrodor.fyt.hycsplugin.dao.ChargeDao;
import com.telrodor.fyt.hycsplugin.dom.BaseBean;
import com.telrodor.fyt.hycsplugin.dom.ChargeBean;
import com.telrodor.fyt.hycsplugin.dom.LoginBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the records to the report server named by the "server" setting of chammd.properties, and
 * settles stored charges whose upload failed.
 */
public class PluginService {

	/** A stored charge is dropped once its count reaches this, as in ChargeDao. */
	private static final int MAX_COUNT = 7;

	public static void printExceptionLog(Exception e) {
		Log.e("pluginx", "exception", e);
	}

	/**
	 * Any of these may be null, and a null one is then left out of the charge post.
	 */
	public static void handlerData(ChargeBean chargeBean, String orderId, String orderCode, String tradeId, Integer returnCode) {
		chargeBean.setOrderId(orderId);
		chargeBean.setOrderCode(orderCode);
		chargeBean.setTradeId(tradeId);
		chargeBean.setReturnCode(returnCode);
	}

	/** Returns the reply's body, or null when no reply comes. */
	public static String getLoginHttpClient(LoginBean loginBean) {
		Map<String, Object> fields = baseFields(loginBean);
		fields.put("loginTime", loginBean.getLoginTime());
		fields.put("isLogout", loginBean.getIsLogout());
		fields.put("isRooted", loginBean.getIsRooted());
		fields.put("platform", loginBean.getPlatform());
		fields.put("device", loginBean.getDevice());
		fields.put("swInfo", loginBean.getSwInfo());
		return post(loginBean, "/login", fields);
	}

	/** Returns the reply's body, or null when no reply comes. */
	public static String getChargeHttpClient(ChargeBean chargeBean) {
		Map<String, Object> fields = baseFields(chargeBean);
		fields.put("orderId", chargeBean.getOrderId());
		fields.put("orderCode", chargeBean.getOrderCode());
		fields.put("tradeId", chargeBean.getTradeId());
		fields.put("returnCode", chargeBean.getReturnCode());
		fields.put("smsCenter", chargeBean.getSmsCenter());
		fields.put("chargeTime", chargeBean.getChargeTime());
		fields.put("operator", chargeBean.getOperator());
		fields.put("channelId", chargeBean.getChannelId());
		return post(chargeBean, "/charge", fields);
	}

	/**
	 * Counts a failed upload of the stored charge. Returns true when the count has reached
	 * MAX_COUNT, or the row is gone, and the row is dropped; false when it is to be retried.
	 */
	public static boolean handlerCharge4Database(ChargeBean chargeBean, ChargeDao chargeDao) {
		// The count is raised before it is read, so this failure is included. A row saved at count
		// 1 is kept through five failures and dropped on the sixth, when it reaches 7.
		chargeDao.updateCharge2Database(chargeBean.getId());
		// A missing row gives an empty map, so count is null and the row is treated as gone.
		Integer count = (Integer) chargeDao.findChargeById(chargeBean.getId()).get("count");
		if (count == null || count >= MAX_COUNT) {
			// Takes no id, so it drops the rows whose count has reached the limit rather than this
			// row by id.
			chargeDao.deleteByCount();
			return true;
		}
		return false;
	}

	private static Map<String, Object> baseFields(BaseBean bean) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("imsi", bean.getImsi());
		fields.put("imei", bean.getImei());
		fields.put("iccid", bean.getIccid());
		fields.put("phone", bean.getPhone());
		fields.put("appid", bean.getAppid());
		fields.put("version", bean.getVersion());
		fields.put("uuid", bean.getUuid());
		fields.put("networkStatus", bean.getNetworkStatus());
		fields.put("ip", bean.getIp());
		return fields;
	}

	/** Posts the fields that have a value as a form. */
	private static String post(BaseBean bean, String path, Map<String, Object> fields) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> field : fields.entrySet()) {
				// A null field is left out, not sent empty. A post that lacks a field ReportServer
				// requires is answered 500.
				if (field.getValue() != null) {
					// The first kept field gets no leading &. Values are UTF-8 URL-encoded, so "a
					// b" becomes a+b, while keys go in as they are.
					form.append(form.length() == 0 ? "" : "&").append(field.getKey()).append('=')
							.append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
				}
			}
			// With an empty server setting only the path remains. new URL rejects it for having no
			// protocol, and the catch makes the result null.
			conn = (HttpURLConnection) new URL(bean.properUtil("server", "") + path).openConnection();
			// Limits how long a server that does not answer can hold the calling thread: about 5 s
			// to connect and 5 s per read.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws for status 400 and up, so those replies are read from the
			// error stream and their body comes back like any other. With no error body the read
			// throws, and the result is null.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			printExceptionLog(e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
