/*
 * A manual run with no assertions. It starts ReportServer and the activity, sends one buy when
 * -Dbuy is set, then drives the main looper so that posts and callbacks finish and their log lines
 * reach the console. Last it pauses the app and stops the server.
 */
package com.calvanix.fensuitangguo.egame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import reportserver.ReportServer;

/**
 * Not a test: starts the app in its host, Robolectric, beside the report server stand-in, and
 * shows the app's log. Run it with: mvn test -Dtest=StartApp [-Dbuy=1]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's captured log lines to standard output as they are written.
		ShadowLog.stream = System.out;
		HttpServer server = ReportServer.start();
		ActivityController<EliminateCandy> app = Robolectric.buildActivity(EliminateCandy.class).setup();
		// The native game, which can't run here, is what calls buy: -Dbuy=<itemId> calls it in its place.
		if (System.getProperty("buy") != null) {
			EliminateCandy.buy(System.getProperty("buy"));
		}
		// 30 rounds of 100 ms, about 3 s in all.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		app.pause();
		server.stop(0);
	}
}
