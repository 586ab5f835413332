/*
 * Posts the JSON form of an update command to the configured update URL and publishes a
 * GetDownInfoResp with the outcome on EventBus. Timeouts are retried up to MAX_RECONNECT_TIMES; a
 * server answer, a parse error or another I/O error ends the loop. openConnection is shared with
 * JarDownloader, as is the log tag.
 */
package com.fenberix.video.sdk.interfaces.logic.service;

import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.AppConfig;
import com.fenberix.video.sdk.interfaces.logic.event.GetDownInfoResp;
import com.fenberix.video.sdk.interfaces.logic.model.JsonReqRespObj;
import com.fenberix.video.sdk.interfaces.logic.model.JsonUpdateInfoRespObj;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 把更新请求以JSON发给更新服务器, 结果以 GetDownInfoResp 发出
 */
public class UpdateRequestHandler {

	static final String tag = UpdateRequestHandler.class.getSimpleName();

	public static void sendRequest(JsonReqRespObj jsonReqRespObj) {
		Gson gson = new Gson();
		// Serialised once and written again on each retry.
		byte[] body = gson.toJson(jsonReqRespObj).getBytes(StandardCharsets.UTF_8);
		GetDownInfoResp resp = new GetDownInfoResp();
		// Kept only when every try times out; for example two timeouts followed by a 200 end as
		// RESULT_REQ_OK instead.
		resp.setResult(VideoTroopsConstants.RESULT_OUT_RECONNECT_TIMES);
		for (int i = 0; i < VideoTroopsConstants.MAX_RECONNECT_TIMES; i++) {
			HttpURLConnection conn = null;
			try {
				conn = openConnection(AppConfig.getInstance().getUpdateUrl());
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Request setup must come before getOutputStream, which starts the request;
				// changing it afterwards throws.
				conn.setRequestProperty("Content-Type", "application/json; charset=" + VideoTroopsConstants.CHARSET);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					try (Reader reader = new InputStreamReader(conn.getInputStream(), VideoTroopsConstants.CHARSET)) {
						resp.setJsonUpdateInfoRespObj(gson.fromJson(reader, JsonUpdateInfoRespObj.class));
						// Set after parsing, so a parse error jumps to the catch below with the
						// parsed object left unset.
						resp.setResult(VideoTroopsConstants.RESULT_REQ_OK);
					}
				} else {
					resp.setResult(VideoTroopsConstants.RESULT_FAIL);
				}
				break;
			} catch (SocketTimeoutException e) {
				Logger.e(tag, "update request timed out, try " + (i + 1));
			} catch (JsonParseException e) {
				resp.setResult(VideoTroopsConstants.RESULT_FAIL);
				break;
			} catch (IOException e) {
				Logger.e(tag, "update request failed: " + e);
				resp.setResult(VideoTroopsConstants.RESULT_NEWWORK_ERROR);
				break;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// The message comes from whichever result the loop ended with.
		resp.setMsg(VideoTroopsConstants.getMsg(resp.getResult()));
		EventBus.getDefault().post(resp);
	}

	/**
	 * 打开连接, 使用 VideoTroopsConstants 的超时时间
	 */
	static HttpURLConnection openConnection(String url) throws IOException {
		// Only configures the connection; nothing goes over the network until a request or
		// response method is used.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(VideoTroopsConstants.HTTP_CONNECTIOIN_TIMEOUT);
		conn.setReadTimeout(VideoTroopsConstants.HTTP_SO_TIMEOUT);
		return conn;
	}
}
