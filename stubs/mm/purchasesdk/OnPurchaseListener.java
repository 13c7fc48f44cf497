/*
 * Stand-in for the listener of China Mobile's MM billing SDK: the callbacks that the app implements.
 */
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap orderInfo);

	void onQueryFinish(int code, HashMap queryInfo);

	void onUnsubscribeFinish(int code);
}
