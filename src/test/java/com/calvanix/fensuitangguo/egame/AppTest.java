/*
 * Before each test, the statics that one JVM carries from test to test are cleared: the
 * PluginController singleton, isPayInit, Purchase's paid answer and ReportServer's kept records.
 * After each test the server stops and the controller's timer is cancelled, and the controller's
 * fields are reached by reflection. Subclasses use startServer when they need replies, await to
 * drive the main looper until a condition holds, and logs to read the messages of one tag.
 */
package com.calvanix.fensuitangguo.egame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pay.YulePayManager;
import com.sun.net.httpserver.HttpServer;
import com.telrodor.fyt.hycsplugin.controller.PluginController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import mm.purchasesdk.Purchase;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import reportserver.ReportServer;

/**
 * Runs each test on a fresh app: the statics that outlive a test are reset, and the report
 * server stand-in runs only for the tests that start it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private HttpServer server;

	@Before
	public void resetApp() throws Exception {
		// For a static field the instance argument is ignored, so null does.
		controllerField("pluginController").set(null, null);
		YulePayManager.isPayInit = false;
		Purchase.setAnswerPaid(false);
		ReportServer.LOGINS.clear();
		ReportServer.CHARGES.clear();
	}

	@After
	public void stopApp() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		// The controller's Timer would go on retrying into the next test.
		Object controller = controllerField("pluginController").get(null);
		if (controller != null) {
			Timer timer = (Timer) controllerField("timer").get(controller);
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	private static Field controllerField(String name) throws Exception {
		Field field = PluginController.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	protected void startServer() throws Exception {
		server = ReportServer.start();
	}

	/** Runs the main looper, as the app's thread would, until done or 10 s have passed. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// A condition that is already true returns at once, and fail throws, which ends the loop.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// idle runs the tasks queued on the main looper, such as results posted from other
			// threads, which in Robolectric do not run by themselves.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
