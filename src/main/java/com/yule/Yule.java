/*
 * initSDK must run first, since it makes the MM channel that pay hands orders to. pay itself
 * checks only the shared readiness flag, which is set once the channel's SDK reports ready.
 */
package com.yule;

import android.app.Activity;

import com.pay.YulePayCallback;
import com.pay.YulePayManager;
import com.pay.mm.MMPayManager;

/**
 * The pay SDK's entry point: orders go through China Mobile's MM billing.
 */
public class Yule {
    private static YulePayManager payManager;

    /** Nothing gives the flag a meaning; it is not used. */
    public static void initSDK(Activity activity, boolean flag) {
        // Each call replaces the manager and inits the new one.
        payManager = new MMPayManager();
        payManager.init(activity);
    }

    /** Fails the order at once while billing is not ready. */
    public static void pay(String itemId, YulePayCallback payCallback) {
        if (!YulePayManager.isPayInit) {
            // The failure is reported on the caller's thread, before payManager is touched.
            payCallback.processPayFail(itemId);
            return;
        }
        payManager.buyItem(itemId, payCallback);
    }

    /** The extra data of an order: the item, so that the order names what was bought. */
    public static String getPayExtra(String itemId) {
        return itemId;
    }
}
