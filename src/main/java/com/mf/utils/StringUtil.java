package com.mf.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {

	// 不是数字时返回0
	public static int parseInt(Object val) {
		return parseInt(val, 0);
	}

	public static int parseInt(Object val, int def) {
		return WriteTextFile.parseInt(getNotNullStr(val), def);
	}

	public static String getNotNullStr(Object val) {
		return val == null ? "" : String.valueOf(val);
	}

	public static String getDateStrFromDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
