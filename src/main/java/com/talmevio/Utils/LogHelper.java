/*
 * Wraps Android logging behind a constant flag; with sDebug false, i and e print nothing.
 */
package com.talmevio.Utils;

import android.util.Log;

public class LogHelper {
	final static boolean sDebug = false;
	
	static public void i(String Tag, String message) {
		if (sDebug) {
			Log.i(Tag,message);
		}
	}
	
	static public void e(String Tag, String message) {
		if (sDebug) {
			Log.e(Tag,message);
		}
	}
}
