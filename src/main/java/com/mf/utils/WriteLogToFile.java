/*
 * Appends timestamped log lines to readbook.txt at the root of external storage, but only while
 * Init.isWriteLog is set, and echoes each line to standard output.
 */
package com.mf.utils;

import android.os.Environment;

import java.util.Date;

public class WriteLogToFile {
	
	
	public static synchronized void saveLogToFile(String ssString) {
		try {
			if(Init.isWriteLog){
				// Each line gets "--" and then the day of month and the time appended.
				saveToSDCard("readbook.txt", ssString+"--"+StringUtil.getDateStrFromDate(new Date(), " dd HH:mm:ss"));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 追加写入外部存储
	 * @param info
	 */
	protected static void saveToSDCard(String filename,String info) {
		try{
			System.out.println("mflog:"+info);
			new WriteTextFile().WriteTextInfo(Environment.getExternalStorageDirectory()+"/"+filename,info+"\r\n");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
}
