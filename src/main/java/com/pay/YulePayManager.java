/*
 * The static isPayInit is shared by all channels, and Yule.pay fails every order while it is
 * false.
 */
package com.pay;

import android.content.Context;

/**
 * A billing channel. isPayInit turns true once the channel's SDK reports that it is ready.
 */
public abstract class YulePayManager {

    public static boolean isPayInit = false;

    public abstract void init(Context context);

    public abstract void buyItem(String itemId, YulePayCallback payCallback);
}
