package com.mf.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.mf.entity.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class PackgeManage {

	// 所有可以从桌面启动的app
	public static List<TaskInfo> getAllInstallPackge(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<TaskInfo> list = new ArrayList<TaskInfo>();
		List<String> packnames = new ArrayList<String>();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			String packname = info.activityInfo.packageName;
			if (!packnames.contains(packname)) {
				packnames.add(packname);
				list.add(new TaskInfo(StringUtil.getNotNullStr(info.loadLabel(pm)), packname));
			}
		}
		return list;
	}
}
