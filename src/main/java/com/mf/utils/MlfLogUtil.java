package com.mf.utils;

import android.util.Log;

public class MlfLogUtil {

	public static void log(String info) {
		Log.i("mflog", info);
	}
}
