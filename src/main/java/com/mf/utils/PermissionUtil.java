package com.mf.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

	// 申请还没有授予的权限,全部已授予时返回 true
	public static boolean isPermissionsAllGranted(Activity activity, String[] permArray, int requestCode) {
		List<String> list = new ArrayList<String>();
		for (String perm : permArray) {
			if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
				list.add(perm);
			}
		}
		if (list.size() > 0) {
			ActivityCompat.requestPermissions(activity, list.toArray(new String[list.size()]), requestCode);
			return false;
		}
		return true;
	}
}
