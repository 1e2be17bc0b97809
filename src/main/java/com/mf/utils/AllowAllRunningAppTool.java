package com.mf.utils;

import android.content.Context;

import org.json.JSONArray;

/**
 * 保存和显示选中的目标app: [{packname,name}]
 */
public class AllowAllRunningAppTool {

	private static final String allowAllRunningAppKey = "allowAllRunningAppKey";
	private static AllowAllRunningAppTool instance = new AllowAllRunningAppTool();

	public static AllowAllRunningAppTool getInstance() {
		return instance;
	}

	public void saveAllowAllRunningAppStr(Context context, String json) {
		ReadWriteInfoToFile.saveInfoToFile(allowAllRunningAppKey, json, false);
	}

	public String getFormatAllowAllRunningAppStr(Context context) {
		String names = "";
		try {
			JSONArray array = new JSONArray(ReadWriteInfoToFile.readInfoFromFile(allowAllRunningAppKey));
			for (int i = 0; i < array.length(); i++) {
				names = names + array.getJSONObject(i).getString("name") + "\n";
			}
		} catch (Exception e) {
		}
		return names.length() > 0 ? "已选择的目标app:\n" + names : "还没有选择目标app";
	}
}
