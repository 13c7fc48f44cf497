/*
 * Runs ChargeDao on Robolectric's SQLite. A saved row starts at count 1, the finds skip rows at
 * count 7 and deleteByCount removes them. A save past 500 rows drops the oldest.
 */
package com.telrodor.fyt.hycsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvanix.fensuitangguo.egame.AppTest;
import com.telrodor.fyt.hycsplugin.dao.ChargeDao;
import com.telrodor.fyt.hycsplugin.dom.ChargeBean;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

public class ChargeDaoTest extends AppTest {

	/**
	 * One bean is reused, and save sets its id, orderId and returnCode before each insert.
	 */
	private final ChargeBean chargeBean = new ChargeBean(RuntimeEnvironment.getApplication());
	private final ChargeDao chargeDao = new ChargeDao(RuntimeEnvironment.getApplication());

	private void save(String id, Integer returnCode) {
		chargeBean.setId(id);
		chargeBean.setOrderId("order-" + id);
		chargeBean.setReturnCode(returnCode);
		assertTrue(chargeDao.saveCharge2Database(chargeBean));
	}

	@Test
	public void findsUpdatesAndDeletesStoredCharges() {
		save("2", 102);
		save("1", 401);
		// Row 1 was saved after row 2 yet comes first, so findCharge does not list rows in insert
		// order.
		assertEquals("1", chargeDao.findCharge().get(0).get("id"));
		Map<String, Object> charge = chargeDao.findChargeById("2");
		assertEquals("order-2", charge.get("orderId"));
		assertEquals(102, charge.get("returnCode"));
		assertEquals(1, charge.get("count"));
		// Six updates take row 1 from count 1 to 7.
		for (int i = 0; i < 6; i++) {
			chargeDao.updateCharge2Database("1");
		}
		// at count 7 the finds pass the row over, and deleteByCount drops it
		assertEquals(1, chargeDao.findCharge().size());
		assertEquals("2", chargeDao.findChargeFirst().get("id"));
		assertEquals(7, chargeDao.findChargeById("1").get("count"));
		chargeDao.deleteByCount();
		assertTrue(chargeDao.findChargeById("1").isEmpty());
		chargeDao.deleteChargeById("2");
		assertTrue(chargeDao.findCharge().isEmpty());
		assertTrue(chargeDao.findChargeFirst().isEmpty());
		// each find closes its cursor
		assertTrue(ShadowCloseGuard.getErrors().isEmpty());
	}

	@Test
	public void savingKeepsOnlyTheNewest500() {
		// Ids 1 to 501 are saved, and the last save pushes out id 1. That leaves 2 to 501, so the
		// first row found is id 2.
		for (int id = 1; id <= 501; id++) {
			save(String.valueOf(id), 102);
		}
		assertEquals(500, chargeDao.findCharge().size());
		assertEquals("2", chargeDao.findChargeFirst().get("id"));
	}
}
