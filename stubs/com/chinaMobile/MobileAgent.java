/*
 * Stand-in for China Mobile's analytics agent: it only logs the calls that it is given.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {

	public static void onResume(Context context) {
		Log.i("MobileAgent", "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.i("MobileAgent", "onPause " + context);
	}
}
