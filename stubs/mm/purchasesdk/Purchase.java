/*
 * Stand-in for China Mobile's MM billing SDK, which can't be had here. No money moves: init is
 * ready once app info is set, and an order answers unpaid unless a test's own call to
 * setAnswerPaid(true) makes it answer paid. Results go to the listener at once.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;
import java.util.UUID;

public class Purchase {

	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int NO_APP_INFO = 110;
	public static final int NOT_PAID = 401;
	public static final int NO_PAY_CODE = 402;

	private static Purchase instance;
	private static boolean answerPaid = false;
	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the app never calls this. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(appId != null && appKey != null ? INIT_OK : NO_APP_INFO);
	}

	/**
	 * Ignores count, extra and needConfirm and shows no screen, whereas the MM SDK puts up its own
	 * billing screen before it answers.
	 */
	public void order(Context context, String payCode, int count, String extra, boolean needConfirm,
			OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		result.put("OrderId", UUID.randomUUID().toString().replace("-", ""));
		int code = payCode == null ? NO_PAY_CODE : answerPaid ? ORDER_OK : NOT_PAID;
		listener.onBillingFinish(code, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "billing ready";
		case ORDER_OK:
			return "order paid";
		case NO_APP_INFO:
			return "app id or key missing";
		case NOT_PAID:
			return "order not paid";
		case NO_PAY_CODE:
			return "no pay code";
		default:
			return "unknown code " + code;
		}
	}
}
