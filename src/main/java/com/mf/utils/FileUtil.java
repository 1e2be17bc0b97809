package com.mf.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class FileUtil {

	// 图库返回的图片路径,格式 file:// + 绝对路径
	public static String getPath(Context context, Uri uri) {
		String path = uri.getPath();
		if (!"file".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
		}
		return "file://" + path;
	}

	// 新版本安装包的下载目录
	public static String setMkdir(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
