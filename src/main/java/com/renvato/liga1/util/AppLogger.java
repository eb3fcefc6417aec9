package com.renvato.liga1.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLogger {

	public static void log(String tag, String message) {
		// Goes to Log.d: debug level, under the given tag.
		Log.d(tag, message);
	}
}
