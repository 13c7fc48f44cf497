/*
 * Hosts a Cocos2d-x game in an Activity whose native library is loaded when the class loads and
 * whose GL view is built in onCreateView. onCreate stores the instance in static fields, starts
 * the PluginController login report, and initialises the Yule and MobClickCpp SDKs. The static
 * helpers then read configuration, storage, device and manifest data, and route purchases through
 * Yule.pay, sending the outcome to JavaCallCpp. Helpers that use STATIC_REF or actInstance need
 * onCreate to have run first.
 */
package com.calvanix.fensuitangguo.egame;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.pay.YulePayCallback;
import com.telrodor.fyt.hycsplugin.controller.PluginController;
import com.umeng.mobclickcpp.MobClickCppHelper;
import com.yule.Config;
import com.yule.Yule;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EliminateCandy extends Cocos2dxActivity {

	public static Context STATIC_REF = null;
	private static Activity actInstance;
	public static Handler EventHandler = new Handler(){
		public void handleMessage(Message msg){}
	};
	/**
	 * Time in milliseconds of the last exit press counted by isAppExit; 0 means none yet.
	 */
	private static long exitTime = 0L;

	// 游戏参数
	public static int getGameParameter() {
		// The config game parameter is a '-' separated list, and field 0 is used here. For
		// example, "3-0-1" gives 3. An empty string keeps 0, and any parse error or missing field
		// also falls back to 0.
		int gameParameter = 0;
		try {
			if (!Config.getInstance().getGameParameter().equals(""))
				gameParameter = Integer.parseInt(Config.getInstance()
						.getGameParameter().split("[-]")[0]);
		} catch (Exception e) {
		}
		return gameParameter;
	}

	public static int getGiftState() {
		// Reads field 1 of the same list, defaulting to 1. For example, "3-0-1" gives 0.
		int gift_state = 1;
		try {
			if (!Config.getInstance().getGameParameter().equals(""))
				gift_state = Integer.parseInt(Config.getInstance()
						.getGameParameter().split("[-]")[1]);
		} catch (Exception e) {
		}
		return gift_state;
	}

	public static int getShowPayConfirm() {
		// Reads field 2, defaulting to 1. For example, "3-0" has no third field, so the index
		// error is caught and 1 is returned.
		int showPayConfirm = 1;
		try {
			if (!Config.getInstance().getGameParameter().equals(""))
				showPayConfirm = Integer.parseInt(Config.getInstance()
						.getGameParameter().split("[-]")[2]);
		} catch (Exception e) {
		}
		return showPayConfirm;
	}

	// RGB565 颜色格式，16 位深度缓冲，8 位模板缓冲
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// The fourth argument is the alpha size, so the surface gets no alpha channel.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	static {
		// Runs before any instance exists, so the native methods are bound before onCreate.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EliminateCandy.STATIC_REF = this;
		PluginController.getInstance(this);
		// loginout uses the singleton without creating it, so getInstance on the line above must
		// come first.
		PluginController.loginout(PluginController.IS_LOGIN);
		actInstance = this;
		Yule.initSDK(this, true);
		MobClickCppHelper.init(this);
	}

	public static void buy(String itemId) {
		Log.i("tttt", "buy : " + itemId);
		// The callback can arrive after buy has returned, and it reports only the item id.
		Yule.pay(itemId, new YulePayCallback() {

			@Override
			public void onPaySuccessful(String itemId) {
				Log.i("tttt", "onPaySuccessful buy : " + itemId);
				JavaCallCpp.PayScucess(itemId);
			}

			@Override
			public void onPayFail(String itemId) {
				Log.i("tttt", "onPayFail buy : " + itemId);
				JavaCallCpp.PayFailed(itemId);
			}

		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobileAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.onResume(this);
	}

	public static void exitGame() {
	}

	static int isSDExist() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断SD卡是否存在
		// Reported as 1 or 0 rather than a boolean.
		return sdCardExist ? 1 : 0;
	}

	static String getSDPath() {
		String path = Config.getInstance().getAppFileRoot();
		Log.i("Yule", path);
		return path;
	}

	static String getPhoneIMEI() {
		// Relies on actInstance, which is set in onCreate.
		TelephonyManager tm = (TelephonyManager) actInstance
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static Context getContext() {
		return STATIC_REF;
	}

	/**
	 * Only assigned here, so getMusicState returns 2 in this code.
	 */
	private static int musicState = 2;

	static int getMusicState() {
		return musicState;
	}


	public static void sendPayMsg(String payId) {
	}


	public static void sendEvent(final int EventId) {
	}

	static String getSdkId() {
		String FEIFAN_PAY_ID = "";
		try {
			// Reads the FEIFAN_PAY_ID entry from the manifest meta-data, and returns an empty
			// string when the package lookup fails.
			ApplicationInfo app_info = STATIC_REF.getPackageManager()
					.getApplicationInfo(STATIC_REF.getPackageName(),
							PackageManager.GET_META_DATA);
			FEIFAN_PAY_ID = app_info.metaData.getString("FEIFAN_PAY_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return FEIFAN_PAY_ID;
	}


	static int isAppExit() {
		// Implements a double-press exit. For example, with exitTime 0, a call at t=10000 gives
		// 10000>2000, records 10000 and returns 0. A call at t=11500 gives 1500, so it returns 1
		// and leaves exitTime unchanged.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			sendEvent(5);
			exitTime = System.currentTimeMillis();
			return 0;
		}
		return 1;
	}

}
