/*
 * Gson fills OBJ from the reply's top-level key of that exact name.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新服务器返回的JSON对象
 */
public class JsonUpdateInfoRespObj {

	private UpdateInfoResp OBJ;

	public UpdateInfoResp getOBJ() {
		return OBJ;
	}
}
