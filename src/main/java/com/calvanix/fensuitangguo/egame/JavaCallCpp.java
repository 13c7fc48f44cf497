/*
 * Static native calls that carry the item id of a paid or a failed order into native code.
 */
package com.calvanix.fensuitangguo.egame;

/**
 * Hands pay results to the game, whose side of these calls is in the native library cocos2dcpp.
 */
public class JavaCallCpp {

	public static native void PayScucess(String itemId);

	public static native void PayFailed(String itemId);
}
