/*
 * Holds fixed settings for the voice SDK (timeouts, reconnect limit, result codes, charset) and
 * two message tables that the static block fills once. getMsg looks up a message by a Long result
 * code, and getVersionUpdateMsgCache looks one up by the name of a DownloadState constant.
 */
package com.fenberix.video.sdk.constant;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VideoTroopsConstants {

	public static final int FORCE_UPDATE = 1;	// 强制更新
	public static final int NO_FORCE_UPDATE = 0;	// 不强制更新

	public static final int HTTP_CONNECTIOIN_TIMEOUT = 10000;
	public static final int HTTP_SO_TIMEOUT = 10000;

	public static final int tcpTimeoutMillseconds = 300000;	// TCP连接超时时间
	public static final long reqTimeoutMillSeconds = 10000;	// 请求超时时间
	public static final int MAX_RECONNECT_TIMES = 3;	// 重连次数

	public static final boolean isDebug = false;	// 是否调试模式
	public static final int iStrWidth = 192;
	public static final int iStrHeigth = 144;

	public static final String CHARSET = "UTF-8";

	/**
	 * Result codes are boxed Longs, and map lookups compare them with equals, so any Long of the
	 * same value finds its message. RESULT_REQ_OK has no entry, so getMsg returns null for it.
	 */
	public static final Long RESULT_REQ_OK = 0L;	// 请求成功
	public static final Long RESULT_FAIL = -1L;	// 系统出错
	public static final Long RESULT_OUT_RECONNECT_TIMES = -2L;	// 网络连接超时
	public static final Long RESULT_NEWWORK_ERROR = -3L;	// 网络错误

	public static int FENBERIX_VOICE_SDK_VERSION = 210;	// Sdk版本号 2.1.0
	public static String jarFileName = "yaya_dynamic_realtime-voicesdk_2.1.0_2016008021018.jar"; // 动态加载开始jar包名

	public static String LOCAL_SIGNATRUE_VALUE = "";

	public static final int REQUEST_OK = 0;
	public static Context context;

	private static Map<Long, String> versionUpdateMsgCache = new HashMap<Long, String>();	// 版本更新提示消息集合
	private static Map<String, String> downLoadMsgCache = new HashMap<String, String>();

	static{
		versionUpdateMsgCache.put(RESULT_FAIL, "服务器响应失败！");
		versionUpdateMsgCache.put(RESULT_OUT_RECONNECT_TIMES, "版本更新请求超时！");
		versionUpdateMsgCache.put(RESULT_NEWWORK_ERROR, "版本更新请求网络错误！");

		downLoadMsgCache.put(DownloadState.DOWNLOAD_FAIL.name(), "服务器响应失败！");
		downLoadMsgCache.put(DownloadState.OUT_RECONNECT_TIMES.name(), "版本更新请求超时！");
		downLoadMsgCache.put(DownloadState.DOWNLOAD_NETWORK_ERROR.name(), "版本更新请求网络错误！");
	}

	/**
	 * Reads downLoadMsgCache, so the key must be a DownloadState name such as
	 * DOWNLOAD_FAIL.name(); any other string yields null.
	 */
	public static String getVersionUpdateMsgCache(String key) {
		return downLoadMsgCache.get(key);
	}

	public static String getMsg(Long code){
		return versionUpdateMsgCache.get(code);
	}
}
