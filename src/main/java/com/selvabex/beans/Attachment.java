/*
 * Describes one mail attachment, of which only the downloaded flag can change after construction.
 */
package com.selvabex.beans;

import java.io.Serializable;

/**
 * 邮件附件; savePath is where DownLoadTask writes the file on this device.
 */
public class Attachment implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized attachments readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 6342750398465028161L;

	private String name; /* 附件名 */
	private String url; /* 下载地址 */
	private String savePath; /* 本地保存路径 */
	private boolean isDownload; /* 是否已下载 */

	public Attachment(String name, String url, String savePath, boolean isDownload) {
		this.name = name;
		this.url = url;
		this.savePath = savePath;
		this.isDownload = isDownload;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public boolean isDownload() {
		return isDownload;
	}

	/**
	 * Only records a state; nothing here checks whether a file exists at savePath.
	 */
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	@Override
	public String toString() {
		return "Attachment [name=" + name + ", url=" + url + ", savePath=" + savePath + ", isDownload=" + isDownload + "]";
	}
}
