package com.mf.entity;

/**
 * 联网结果回调, null 或 "" 表示失败
 */
public interface CallBack {
	void callBack(String result);
}
