/*
 * Event that wraps the JSON command object for an update-info request, the type
 * UpdateRequestHandler.sendRequest sends.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;

/**
 * 请求更新信息
 */
public class GetDownInfoReq {

	private JsonReqRespObj jsonReqRespObj;

	public JsonReqRespObj getJsonReqRespObj() {
		return jsonReqRespObj;
	}

	public void setJsonReqRespObj(JsonReqRespObj jsonReqRespObj) {
		this.jsonReqRespObj = jsonReqRespObj;
	}
}
