package com.mf.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

	// 设备码: 第一次生成后保存在 Init.codeKey, 以后读取
	public static String getIMEI(Context context) {
		String code = ReadWriteInfoToFile.readInfoFromFile(Init.codeKey);
		if (code.length() == 0) {
			code = StringUtil.getNotNullStr(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
			if (code.length() == 0) {
				code = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			}
			ReadWriteInfoToFile.saveInfoToFile(Init.codeKey, code, false);
		}
		return code;
	}
}
