package com.mf.utils;

import android.content.Context;

public class ZhuanHuan {

	// px 转 dip
	public static int px2dip(Context context, float pxValue) {
		return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
