/*
 * Outcome of an update-info request as UpdateRequestHandler posts it: a result code, the text
 * VideoTroopsConstants.getMsg gives for that code, and the parsed reply, set only after a 200
 * answer parsed.
 */
package com.fenberix.video.sdk.interfaces.logic.event;

import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;

/**
 * 更新信息的返回
 */
public class GetDownInfoResp {

	private Long result;
	private String msg;
	private JsonUpdateInfoRespObj jsonUpdateInfoRespObj;

	public Long getResult() {
		return result;
	}

	public void setResult(Long result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public JsonUpdateInfoRespObj getJsonUpdateInfoRespObj() {
		return jsonUpdateInfoRespObj;
	}

	public void setJsonUpdateInfoRespObj(JsonUpdateInfoRespObj jsonUpdateInfoRespObj) {
		this.jsonUpdateInfoRespObj = jsonUpdateInfoRespObj;
	}

	@Override
	public String toString() {
		// Leaves out the parsed reply, so logs show code and message only.
		return "GetDownInfoResp[result=" + result + ", msg=" + msg + "]";
	}
}
