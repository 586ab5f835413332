/*
 * Gson writes the device details under the key xUpdateInfo, the field's name.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新请求参数
 */
public class UpdateInfoReq {

	private UpdateDownInfo xUpdateInfo;

	public void setxUpdateInfo(UpdateDownInfo xUpdateInfo) {
		this.xUpdateInfo = xUpdateInfo;
	}
}
