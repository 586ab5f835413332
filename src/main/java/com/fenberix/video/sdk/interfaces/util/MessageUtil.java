/*
 * Shows msg as a short Toast; call it from a thread that has a Looper.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.widget.Toast;

public class MessageUtil {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
