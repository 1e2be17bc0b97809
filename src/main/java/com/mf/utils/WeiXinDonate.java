package com.mf.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;

public class WeiXinDonate {

	private static final String WEIXIN_PACKAGE = "com.tencent.mm";

	public static boolean hasInstalledWeiXinClient(Context context) {
		try {
			context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// 保存二维码图片,并通知相册
	public static void saveDonateQrImage2SDCard(Context context, String path, Bitmap bitmap) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}

	// 打开微信扫一扫
	public static void donateViaWeiXin(Activity activity, String path) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(WEIXIN_PACKAGE, "com.tencent.mm.ui.LauncherUI"));
		intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		activity.startActivity(intent);
	}
}
