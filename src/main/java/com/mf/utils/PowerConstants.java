package com.mf.utils;

import android.Manifest;

public class PowerConstants {

	// 应用用到的权限: 存储、手机状态
	public static String[] permArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
}
