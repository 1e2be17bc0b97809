package com.mf.utils;

public class DownloadEntity {

	private int caozuo;// 操作
	private int xiazaichangdu;// 已下载长度
	private String downloadurl;

	public int getCaozuo() {
		return caozuo;
	}

	public void setCaozuo(int caozuo) {
		this.caozuo = caozuo;
	}

	public int getXiazaichangdu() {
		return xiazaichangdu;
	}

	public void setXiazaichangdu(int xiazaichangdu) {
		this.xiazaichangdu = xiazaichangdu;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}
}
