/*
 * Gson fills xUpdateDown from the JSON key of the same name.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新返回内容
 */
public class UpdateInfoResp {

	private UpdateDownReturnInfo xUpdateDown;

	public UpdateDownReturnInfo getxUpdateDown() {
		return xUpdateDown;
	}
}
