/*
 * Downloads the offered jar into the jar folder with up to MAX_RECONNECT_TIMES tries, then posts a
 * BeginToDownUpdateJarResp carrying the outcome. Only timeouts lead to another try; a non-200
 * answer, too little space, a finished copy or any other I/O error ends the loop at once. Bytes
 * land in a .part file that is moved over the jar's name only when the copy is complete.
 */
package com.fenberix.video.sdk.interfaces.logic.service;

import com.fenberix.video.sdk.common.log.Logger;
import com.fenberix.video.sdk.constant.DownloadState;
import com.fenberix.video.sdk.constant.VideoTroopsConstants;
import com.fenberix.video.sdk.interfaces.config.AppConfig;
import com.fenberix.video.sdk.interfaces.logic.event.BeginToDownUpdateJarResp;
import com.fenberix.video.sdk.interfaces.logic.model.UpdateDownReturnInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 下载更新jar包到jar目录, 结果以 BeginToDownUpdateJarResp 发出
 */
public class JarDownloader {

	public static void downloadJar(UpdateDownReturnInfo info) {
		File dir = new File(AppConfig.getInstance().getJarDir());
		File jar = new File(dir, info.getFile_info());
		File part = new File(dir, info.getFile_info() + ".part");
		// Stays as the result only if every try times out.
		DownloadState state = DownloadState.OUT_RECONNECT_TIMES;
		for (int i = 0; i < VideoTroopsConstants.MAX_RECONNECT_TIMES; i++) {
			HttpURLConnection conn = null;
			try {
				conn = UpdateRequestHandler.openConnection(info.getFile_url());
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					state = DownloadState.DOWNLOAD_FAIL;
				} else {
					// Made before the space check, because getUsableSpace gives 0 for a folder
					// that does not exist.
					dir.mkdirs();
					// A length the server leaves unknown reads as -1 and never exceeds the free
					// space.
					if (conn.getContentLengthLong() > dir.getUsableSpace()) {
						state = DownloadState.NO_HAS_AVAILABLE_MEMORY;
					} else {
						try (InputStream in = conn.getInputStream()) {
							Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
						}
						Files.move(part.toPath(), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
						state = DownloadState.DOWNLOAD_SUCCESS;
					}
				}
				break;
			} catch (SocketTimeoutException e) {
				Logger.e(UpdateRequestHandler.tag, "jar download timed out, try " + (i + 1));
			} catch (IOException e) {
				Logger.e(UpdateRequestHandler.tag, "jar download failed: " + e);
				state = DownloadState.DOWNLOAD_NETWORK_ERROR;
				break;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// Drops a partial file left by a timeout or failure; after a success the move has already
		// removed it.
		part.delete();
		BeginToDownUpdateJarResp resp = new BeginToDownUpdateJarResp();
		resp.setMsg(state);
		resp.setUpdateDownReturnInfo(info);
		EventBus.getDefault().post(resp);
	}
}
