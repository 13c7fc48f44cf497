/*
 * Stand-in for the Umeng analytics helper of cocos2d-x games: it only logs the call that it is given.
 */
package com.umeng.mobclickcpp;

import android.content.Context;
import android.util.Log;

public class MobClickCppHelper {

	public static void init(Context context) {
		Log.i("MobClickCppHelper", "init " + context);
	}
}
