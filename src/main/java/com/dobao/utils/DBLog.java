/*
 * Thin wrapper that passes debug messages straight to Android's Log.d.
 */
package com.dobao.utils;

import android.util.Log;

public class DBLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
