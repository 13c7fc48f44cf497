/*
 * Each process method passes the item id unchanged to its abstract handler on the caller's thread,
 * so the handler runs wherever the pay manager reports from.
 */
package com.pay;

/**
 * Receives the result of one purchase. The pay managers call the process methods, which hand the
 * result to the game's on methods.
 */
public abstract class YulePayCallback {

    public abstract void onPaySuccessful(String itemId);

    public abstract void onPayFail(String itemId);

    public void processPaySuccessful(String itemId) {
        onPaySuccessful(itemId);
    }

    public void processPayFail(String itemId) {
        onPayFail(itemId);
    }
}
