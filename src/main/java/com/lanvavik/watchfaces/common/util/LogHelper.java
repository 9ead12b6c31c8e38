/*
 * Forwards debug messages to Log.d only when LOG_DEBUG is true; while false, nothing is logged.
 */
package com.lanvavik.watchfaces.common.util;

import android.util.Log;

public class LogHelper {

	public static final boolean LOG_DEBUG = false;

	public static void d(final String clazz, final String methodNameAndMessage) {
		if (LOG_DEBUG) {
			Log.d(clazz, methodNameAndMessage);
		}
	}
}
