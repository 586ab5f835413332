/*
 * Static shortcuts that pass a tag and message straight to android.util.Log at verbose, debug,
 * info or error level.
 */
package com.fenberix.video.sdk.common.log;

import android.util.Log;

/**
 * SDK 日志, 写到 Android 日志
 */
public class Logger {

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
