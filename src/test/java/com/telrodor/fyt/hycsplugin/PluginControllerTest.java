/*
 * Checks PluginController with the real ChargeDao and, when it is started, ReportServer. Logins
 * and logouts arrive as records. A charge is stored first, and its row is deleted once the server
 * answers 200 or 500. With no server the row's count rises for a retry, and handlerCharge4Database
 * drops a row at count 7.
 */
package com.telrodor.fyt.hycsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvanix.fensuitangguo.egame.AppTest;
import com.telrodor.fyt.hycsplugin.controller.PluginController;
import com.telrodor.fyt.hycsplugin.dao.ChargeDao;
import com.telrodor.fyt.hycsplugin.dom.ChargeBean;
import com.telrodor.fyt.hycsplugin.service.PluginService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import reportserver.ReportServer;

public class PluginControllerTest extends AppTest {

	private Context context;
	private ChargeDao chargeDao;

	@Before
	public void createController() {
		context = RuntimeEnvironment.getApplication();
		chargeDao = new ChargeDao(context);
		// Runs after AppTest's reset, since JUnit runs a base class's @Before methods first, so it
		// meets a cleared singleton.
		PluginController.getInstance(context);
	}

	@Test
	public void loginAndLogoutReachTheServer() throws Exception {
		startServer();
		PluginController.loginout(PluginController.IS_LOGIN);
		PluginController.loginout(PluginController.IS_LOGOUT);
		await(() -> ReportServer.LOGINS.size() == 2);
		// One of the two records is the logout, with isLogout 1.
		assertEquals(1, ReportServer.LOGINS.stream().filter(r -> r.get("isLogout").equals("1")).count());
	}

	@Test
	public void chargeIsStoredUploadedAndDeletedOnReply200() throws Exception {
		startServer();
		PluginController.charge("order-1", "30000000000101", null, 102);
		assertEquals("order-1", chargeDao.findChargeFirst().get("orderId"));
		await(() -> chargeDao.findCharge().isEmpty());
		assertEquals("102", ReportServer.CHARGES.get(0).get("returnCode"));
	}

	@Test
	public void chargeThatTheServerRefusesWith500IsDeleted() throws Exception {
		startServer();
		// Null fields are left out of the post, so orderCode is missing and the server answers
		// 500. The row is deleted all the same.
		PluginController.charge(null, null, null, 402);
		await(() -> chargeDao.findCharge().isEmpty());
		assertTrue(ReportServer.CHARGES.isEmpty());
	}

	@Test
	public void failedUploadCountsAndKeepsTheRowForARetry() throws Exception {
		// no server runs, so no reply comes
		PluginController.charge("order-2", "30000000000102", null, 102);
		// Count 1 at save becomes 2 after the first failed upload.
		await(() -> Integer.valueOf(2).equals(chargeDao.findChargeFirst().get("count")));
	}

	@Test
	public void failedChargeIsDroppedWhenItsCountReaches7() {
		ChargeBean chargeBean = new ChargeBean(context);
		chargeBean.setId("1");
		chargeDao.saveCharge2Database(chargeBean);
		// Five calls take the count from 1 to 6 and answer false; the sixth reaches 7 and answers
		// true.
		for (int count = 2; count < 7; count++) {
			assertFalse(PluginService.handlerCharge4Database(chargeBean, chargeDao));
		}
		assertEquals(6, chargeDao.findChargeById("1").get("count"));
		assertTrue(PluginService.handlerCharge4Database(chargeBean, chargeDao));
		assertTrue(chargeDao.findChargeById("1").isEmpty());
	}
}
