/*
 * Static readers of the phone's subscriber and device ids, SIM facts, a per-install id, the
 * network type, a local IPv4 address, an su check and Build fields. Only getUUID keeps state, in
 * the private preferences file telrodorPlugin. It is synchronized so that two first calls in this
 * process cannot make two ids. The telephony getters pass on whatever TelephonyManager returns,
 * null included.
 */
package com.telrodor.fyt.hycsplugin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Reads the device, SIM and network facts that the records carry.
 */
public class ContextUtils {

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMSI(Context context) {
		return telephony(context).getSubscriberId();
	}

	public static String getIMEI(Context context) {
		return telephony(context).getDeviceId();
	}

	public static String getSimSerialNumber(Context context) {
		return telephony(context).getSimSerialNumber();
	}

	public static String getPhoneNumber(Context context) {
		return telephony(context).getLine1Number();
	}

	/** The SIM's operator, as its MCC and MNC. */
	public static String getSimCardType(Context context) {
		// MCC then MNC in one string, so MCC 123 with MNC 45 gives "12345".
		return telephony(context).getSimOperator();
	}

	/** An id made on first use and kept, so that it stays the same for this install. */
	public static synchronized String getUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("telrodorPlugin", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes before it returns. If the write fails the new id is still returned,
			// and the next call makes another.
			prefs.edit().putString("uuid", uuid).commit();
		}
		return uuid;
	}

	/** The type of the network in use (ConnectivityManager.TYPE_*), or -1 when there is none. */
	public static String getPhoneNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Wi-Fi gives "1" (TYPE_WIFI), mobile data "0" and no network "-1".
		return String.valueOf(info == null ? -1 : info.getType());
	}

	/** The first IPv4 address that is not loopback, or null. */
	public static String getLocalIpAddress(Context context) {
		try {
			// With no interfaces getNetworkInterfaces can give null. Collections.list then throws,
			// and the catch leads to a null result.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// IPv4 addresses are 4 bytes and IPv6 addresses 16, so IPv6 is skipped. The
					// first match in interface order is returned.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** True when an su binary stands in one of the system's usual folders. */
	public static boolean isRootSystem() {
		String[] folders = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
		for (String folder : folders) {
			// Only existence is checked, so an su kept in any other folder gives false.
			if (new File(folder + "su").exists()) {
				return true;
			}
		}
		return false;
	}

	public static String getBoard() {
		return Build.BOARD;
	}

	public static String getDevice() {
		return Build.DEVICE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}
}
