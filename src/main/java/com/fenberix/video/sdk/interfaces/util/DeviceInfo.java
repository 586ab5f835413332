/*
 * Static lookups of the app id, platform, API level, SDK version, CPU family, maker, model, device
 * id and screen size that fill an update request.
 */
package com.fenberix.video.sdk.interfaces.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.fenberix.video.sdk.FenberixVideoTroops;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;

/**
 * 更新请求用的设备信息
 */
public class DeviceInfo {

	/** 终端类型: 1 为 Android */
	private static final String TERMINAL_TYPE_ANDROID = "1";

	/**
	 * 初始化SDK时给的appId
	 */
	public static String getAppId() {
		return FenberixVideoTroops.getAppId();
	}

	public static String getTerminalType() {
		return TERMINAL_TYPE_ANDROID;
	}

	public static int getTerminalVersion() {
		// The device's API level, for example 28.
		return Build.VERSION.SDK_INT;
	}

	public static int getSdkVersion() {
		return VideoTroopsConstants.FENBERIX_VOICE_SDK_VERSION;
	}

	/**
	 * CPU类型: 1 arm, 2 x86, 0 其它
	 */
	public static String getCpuType() {
		// The first entry is the most preferred ABI; an empty list falls through to 0.
		String abi = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
		// For example arm64-v8a gives 1, x86_64 gives 2 and mips gives 0.
		if (abi.startsWith("arm")) {
			return "1";
		} else if (abi.startsWith("x86")) {
			return "2";
		}
		return "0";
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getMobileType() {
		return Build.MODEL;
	}

	/**
	 * 系统给的设备id
	 */
	public static String getImei(Context context) {
		// The Settings.Secure ANDROID_ID value, read through the given context.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 屏幕尺寸, 宽x高
	 */
	public static String getDisplay(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixels in the current orientation, for example 1080x1920.
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}
}
