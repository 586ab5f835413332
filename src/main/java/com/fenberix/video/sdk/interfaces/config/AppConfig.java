/*
 * Process-wide update settings held by one eagerly built instance: the jar folder, the preferences
 * file and key for saved jar info, and the update server URL, which callers or tests may replace.
 */
package com.fenberix.video.sdk.interfaces.config;

import com.fenberix.video.sdk.constant.VideoTroopsConstants;

import java.io.File;

/**
 * SDK 更新配置: jar 目录, 本地存储, 更新服务器地址
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	/** 更新服务器地址, 可由 setUpdateUrl 指向其它服务器 */
	private String updateUrl = "http://localhost:8080/update";

	public static AppConfig getInstance() {
		return instance;
	}

	public String getJarDir() {
		// Recomputed on each call, and needs VideoTroopsConstants.context set first.
		return VideoTroopsConstants.context.getFilesDir().getPath() + File.separator + "fenberix_jar";
	}

	public String getUpdateInfoStore() {
		return "fenberix_update";
	}

	public String getUpdateInfoKey() {
		return "local_update_info";
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}
}
