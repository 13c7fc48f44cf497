/*
 * Follows an order from EliminateCandy.buy through Purchase to the game's callbacks, seen in the
 * "tttt" log, and to the charge row the plugin stores. Purchase answers unpaid until
 * setAnswerPaid(true) and fails an order that has no pay code. isPayInit gates every order.
 */
package com.calvanix.fensuitangguo.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pay.YulePayManager;
import com.pay.mm.IAPListener;
import com.telrodor.fyt.hycsplugin.dao.ChargeDao;

import java.util.Map;

import mm.purchasesdk.Purchase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends AppTest {

	@Test
	public void unpaidBuyFailsAndReportsTheCharge() {
		EliminateCandy activity = Robolectric.setupActivity(EliminateCandy.class);
		EliminateCandy.buy("1");
		assertTrue(logs("tttt").contains("onPayFail buy : 1"));
		// The row is read at once, without await, because it is saved before its upload starts.
		Map<?, ?> charge = new ChargeDao(activity).findChargeFirst();
		assertEquals("30000000000101", charge.get("orderCode"));
		// The code is stored as an Integer, so it equals the boxed NOT_PAID.
		assertEquals(Purchase.NOT_PAID, charge.get("returnCode"));
	}

	@Test
	public void paidBuySucceeds() {
		Robolectric.setupActivity(EliminateCandy.class);
		Purchase.setAnswerPaid(true);
		EliminateCandy.buy("2");
		assertTrue(logs("tttt").contains("onPaySuccessful buy : 2"));
	}

	@Test
	public void buyFailsForAnItemThatTheTableLacksAndBeforeBillingIsReady() {
		Robolectric.setupActivity(EliminateCandy.class);
		Purchase.setAnswerPaid(true);
		EliminateCandy.buy("99");
		// Cleared so that the next order fails on the readiness check and keeps its item id "3".
		YulePayManager.isPayInit = false;
		EliminateCandy.buy("3");
		// The stand-in answers an order with no pay code as failed, so the item's name is lost.
		assertTrue(logs("tttt").contains("onPayFail buy : null"));
		assertTrue(logs("tttt").contains("onPayFail buy : 3"));
		assertFalse(logs("tttt").stream().anyMatch(m -> m.startsWith("onPaySuccessful")));
	}

	@Test
	public void onlyInitCode100MarksBillingReadyAndUnsubscribeLogsTheReason() {
		IAPListener listener = new IAPListener();
		// Code 110 leaves the flag false; only 100 sets it.
		listener.onInitFinish(Purchase.NO_APP_INFO);
		assertFalse(YulePayManager.isPayInit);
		listener.onInitFinish(100);
		assertTrue(YulePayManager.isPayInit);
		listener.onUnsubscribeFinish(Purchase.NOT_PAID);
		assertTrue(logs("Yule").contains("退订结果：order not paid"));
	}
}
