package com.fenberix.video.sdk.constant;

/**
 * 更新jar包下载结果
 */
public enum DownloadState {
	DOWNLOAD_SUCCESS,	// 下载成功
	DOWNLOAD_FAIL,	// 服务器响应失败
	DOWNLOAD_NETWORK_ERROR,	// 网络错误
	OUT_RECONNECT_TIMES,	// 重连次数用完
	NO_HAS_AVAILABLE_MEMORY	// 可用空间不足
}
