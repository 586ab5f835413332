/*
 * Gson writes both fields as the JSON keys cmd and obj, reading them without getters.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 发给更新服务器的JSON请求: 命令号和参数对象
 */
public class JsonReqRespObj {

	private int cmd;
	private Object obj;

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
