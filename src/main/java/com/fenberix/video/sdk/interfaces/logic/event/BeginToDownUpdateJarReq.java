/*
 * Event carrying the update the server offered; ConfirmClickListener posts it to ask that this jar
 * be downloaded.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

/**
 * 请求下载更新jar包
 */
public class BeginToDownUpdateJarReq {

	private UpdateDownReturnInfo updateDownReturnInfo;

	public UpdateDownReturnInfo getUpdateDownReturnInfo() {
		return updateDownReturnInfo;
	}

	public void setUpdateDownReturnInfo(UpdateDownReturnInfo updateDownReturnInfo) {
		this.updateDownReturnInfo = updateDownReturnInfo;
	}
}
