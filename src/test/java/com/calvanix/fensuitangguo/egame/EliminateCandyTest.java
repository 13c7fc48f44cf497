/*
 * Checks the game activity in Robolectric. Starting it shows the cocos2d-x view, readies billing
 * through Purchase and posts one login record. Its static getters read the game parameter,
 * storage, the IMEI and settings, and isAppExit answers by the time between calls.
 */
package com.calvanix.fensuitangguo.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import java.time.Duration;

import com.pay.YulePayManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import reportserver.ReportServer;

public class EliminateCandyTest extends AppTest {

	@Test
	public void startShowsTheGameViewSetsUpBillingAndReportsTheLogin() throws Exception {
		startServer();
		// setup runs create, start and resume, so the onResume entry is logged before pause adds
		// onPause.
		ActivityController<EliminateCandy> app = Robolectric.buildActivity(EliminateCandy.class).setup();
		EliminateCandy activity = app.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, EliminateCandy.getContext());
		assertTrue(YulePayManager.isPayInit);
		// The login is posted asynchronously, so the test waits for ReportServer to keep it.
		await(() -> ReportServer.LOGINS.size() == 1);
		assertEquals("0", ReportServer.LOGINS.get(0).get("isLogout"));
		app.pause();
		// MobClickCppHelper logs only from init, so one entry means init ran once.
		assertEquals(1, logs("MobClickCppHelper").size());
		assertTrue(logs("MobileAgent").get(0).startsWith("onResume"));
		assertTrue(logs("MobileAgent").get(1).startsWith("onPause"));
	}

	@Test
	public void gameParametersAreTheFieldsOfTheShippedSettings() {
		// assets/yule.properties gives 3-0-1
		assertEquals(3, EliminateCandy.getGameParameter());
		assertEquals(0, EliminateCandy.getGiftState());
		assertEquals(1, EliminateCandy.getShowPayConfirm());
	}

	@Test
	public void deviceQueriesAnswerFromTheDeviceAndTheSettings() {
		EliminateCandy activity = Robolectric.setupActivity(EliminateCandy.class);
		// External storage is not mounted here by default, so the answer is 0 until the state is
		// set.
		assertEquals(0, EliminateCandy.isSDExist());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertEquals(1, EliminateCandy.isSDExist());
		assertEquals(Environment.getExternalStorageDirectory() + "/fensuitangguo", EliminateCandy.getSDPath());
		// Sets what TelephonyManager.getDeviceId gives on this device.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", EliminateCandy.getPhoneIMEI());
		assertEquals("FF0001", EliminateCandy.getSdkId());
		assertEquals(2, EliminateCandy.getMusicState());
		// The app's clock here is the host's SystemClock, which starts near 0.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		// Calls at about 3 s, 4.5 s and 7 s answer 0, 1 and 0. A call 1.5 s after the one before
		// it answers 1, and a call 2.5 s after it answers 0.
		assertEquals(0, EliminateCandy.isAppExit());
		ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
		assertEquals(1, EliminateCandy.isAppExit());
		ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
		assertEquals(0, EliminateCandy.isAppExit());
	}
}
