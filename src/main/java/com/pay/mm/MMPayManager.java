/*
 * Drives purchases through the MM purchase SDK. init sets up the Purchase singleton with the app
 * id and key from YuleJni, using one IAPListener. buyItem maps an item id to its China Mobile pay
 * code and places a single-quantity order. init must run before buyItem, because purchase, context
 * and mListener are only assigned there.
 */
package com.pay.mm;

import android.content.Context;
import android.util.Log;

import com.jni.YuleJni;
import com.pay.YulePayCallback;
import com.pay.YulePayManager;
import com.yule.Yule;
import com.yule.YuleConstant;

import mm.purchasesdk.Purchase;

public class MMPayManager extends YulePayManager {
    /**
     * purchase对象
     */
    private Purchase purchase;
    private IAPListener mListener;
    private Context context;

    @Override
    public void init(Context context) {
        mListener = new IAPListener();
        this.context = context;
        try {
            purchase = Purchase.getInstance();
            String appId = YuleJni.getAppId();
            String appKey = YuleJni.getAppKey();
            purchase.setAppInfo(appId, appKey);
            purchase.init(context, mListener);
            Log.i("Yule", "appId : " + appId);
        } catch (Exception e) {
            Log.e("Yule", "", e);

        }
    }

    @Override
    public void buyItem(String itemId, YulePayCallback payCallback) {
        String payCode = YuleJni.getPayCode(itemId,
                YuleConstant.Telecom_Type.CHINA_MOBILE.payCodeType);
        // Must happen before order so that the listener reports to this purchase's callback.
        this.mListener.setPayCallback(payCallback);
        Log.i("Yule", "buy itemId : " + payCode);
        purchase.order(context, payCode, 1,
                Yule.getPayExtra(itemId), false, this.mListener);
    }

}
