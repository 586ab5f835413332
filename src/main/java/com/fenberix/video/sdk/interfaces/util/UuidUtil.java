/*
 * Returns a random UUID created on the first call and committed to private preferences, so later
 * calls return the same value until the app's data is cleared.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;

import java.util.UUID;

/**
 * 手机唯一标识: 第一次生成后保存, 以后一直使用
 */
public class UuidUtil {

	private static final String STORE = "fenberix_uuid";
	private static final String KEY = "phone_uuid";

	public static String getPhoneUuid() {
		// Needs VideoTroopsConstants.context set first.
		SharedPreferences preferences = VideoTroopsConstants.context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
		String uuid = preferences.getString(KEY, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString(KEY, uuid).commit();
		}
		return uuid;
	}
}
