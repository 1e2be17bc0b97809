package com.mf.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class JianQieBanUtil {

	// 复制到剪切板
	public static void copyToJianQieBan(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
	}
}
