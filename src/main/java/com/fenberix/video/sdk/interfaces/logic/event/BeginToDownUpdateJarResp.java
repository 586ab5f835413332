/*
 * Event JarDownloader posts at the end of a download call: the final DownloadState together with
 * the very info object it was given, so a subscriber knows which file the outcome concerns.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.constant.DownloadState;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

/**
 * 更新jar包的下载结果
 */
public class BeginToDownUpdateJarResp {

	private DownloadState msg;
	private UpdateDownReturnInfo updateDownReturnInfo;

	public DownloadState getMsg() {
		return msg;
	}

	public void setMsg(DownloadState msg) {
		this.msg = msg;
	}

	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}

	public void setUpdateDownReturnInfo(UpdateDownReturnInfo updateDownReturnInfo) {
		this.updateDownReturnInfo = updateDownReturnInfo;
	}
}
