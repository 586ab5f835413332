/*
 * Reads and writes one LocalStroeUpdateInfo as a Gson JSON string under a key in a private
 * SharedPreferences file; read returns null when the key was never written.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.logic.model.LocalStroeUpdateInfo;
import com.google.gson.Gson;

/**
 * 本地jar版本信息的存储, 以JSON存在 SharedPreferences 中
 */
public class LocalUpdateStore {

	public static LocalStroeUpdateInfo read(String store, String key) {
		String json = preferences(store).getString(key, null);
		return json == null ? null : new Gson().fromJson(json, LocalStroeUpdateInfo.class);
	}

	/**
	 * Parameters run key then store, the reverse of read; commit writes synchronously.
	 */
	public static void save(String key, String store, LocalStroeUpdateInfo info) {
		preferences(store).edit().putString(key, new Gson().toJson(info)).commit();
	}

	private static SharedPreferences preferences(String store) {
		// Needs VideoTroopsConstants.context set before any call.
		return VideoTroopsConstants.context.getSharedPreferences(store, Context.MODE_PRIVATE);
	}
}
