/*
 * Receives the MM purchase SDK's callbacks for MMPayManager. onInitFinish sets
 * YulePayManager.isPayInit when the code is 100. onBillingFinish reports every order to
 * PluginController.charge, maps the pay code back to an item id through YuleJni, and calls the
 * stored payCallback's success or fail method. The callback must be set before billing finishes;
 * MMPayManager sets it before each order.
 */
package com.pay.mm;

import android.util.Log;

import com.jni.YuleJni;
import com.pay.YulePayCallback;
import com.pay.YulePayManager;
import com.telrodor.fyt.hycsplugin.controller.PluginController;
import com.yule.YuleConstant;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class IAPListener implements OnPurchaseListener {
    /**
     * Holds a single callback, replaced on each order, so it belongs to the most recent purchase.
     */
    private YulePayCallback payCallback;

    public YulePayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(YulePayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void onAfterApply() {
    }

    @Override
    public void onAfterDownload() {
    }

    @Override
    public void onBeforeApply() {
    }

    @Override
    public void onBeforeDownload() {

    }

    @Override
    public void onInitFinish(int code) {
        if (code == 100) {
            YulePayManager.isPayInit = true;
        }
        Log.d("Yule", "init finish, status code = " + code);
    }

    @Override
    public void onBillingFinish(int code, HashMap orderInfo) {
        Log.d("Yule", "billing finish, status code = "
                + code + " map: " + orderInfo);
        String result = "订购结果：订购成功";
        // There is no trade id here, so null is passed to the charge report.
        String tradeID = null;
        String paycode = (String) orderInfo.get("Paycode");
        String orderID = (String) orderInfo.get("OrderId");
        // Reported before the result code is checked, so failed orders are also recorded.
        PluginController.charge(orderID, paycode, tradeID, code);
        // Converts the pay code back to the item id that buyItem started from, using the China
        // Mobile code type.
        String itemId = YuleJni.getItemId(paycode,
                YuleConstant.Telecom_Type.CHINA_MOBILE.payCodeType);
        Log.d("Yule", "itemId  : " + itemId + " orderID : "
                + orderID);
        // 102、104、1001 视为订购成功
        if ((code == 102) || (code == 104)
                || (code == 1001)) {
            if (orderInfo != null) {
                payCallback.processPaySuccessful(itemId);
            }
        } else {
            // Replaces the success text with the SDK's reason for this code.
            result = "订购结果：" + Purchase.getReason(code);
            payCallback.processPayFail(itemId);
        }
        Log.d("Yule", result);
    }

    @Override
    public void onQueryFinish(int code, HashMap queryInfo) {
        return;
    }

    @Override
    public void onUnsubscribeFinish(int code) {
        String result = "退订结果：" + Purchase.getReason(code);
        Log.d("Yule", result);
    }
}
