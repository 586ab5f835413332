/*
 * Update offer parsed from the server reply: version, force flag, file URL and file name, which
 * JarDownloader uses as the jar's local name.
 */
package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * 更新下载信息: 版本号, 是否强制, 下载地址, 文件名
 */
public class UpdateDownReturnInfo {

	/**
	 * Boxed, so a key missing from the reply leaves the field null rather than 0.
	 */
	private Integer version;
	private Integer force;
	private String file_url;
	private String file_info;

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public Integer getForce() {
		return force;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_info() {
		return file_info;
	}

	public void setFile_info(String file_info) {
		this.file_info = file_info;
	}

	@Override
	public String toString() {
		return "UpdateDownReturnInfo[version=" + version + ", force=" + force + ", file_url=" + file_url + ", file_info=" + file_info + "]";
	}
}
