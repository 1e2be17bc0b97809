/*
 * General text-file helpers for writing, appending, overwriting, checking existence and reading a
 * file into one string, plus small regex and integer-parsing helpers. The write methods create the
 * parent directory first. Most methods print or drop exceptions, so callers never see a failure.
 */
package com.mf.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WriteTextFile {

	// Write File
	public static void main(String[] args) {
		 long i = 0;
		 while (i<1000000000) {
			WriteTextFile temp=new WriteTextFile();
			temp.WriteTextInfo("c:\\password.txt", String.valueOf(i));
			System.out.println("is create:" + i);
			i++;
		}
	}

	/**
	 * Returns capture group 1 of the first match, or "" when nothing matches; the pattern must
	 * contain at least one group.
	 */
	public static String getMatchedString(String rTargetString,
			String rRegularExpression) {
		String sResult = "";
		Pattern pPattern = Pattern.compile(rRegularExpression);
		Matcher mMatcher = pPattern.matcher(rTargetString);

		if (mMatcher.find()) {
			sResult = mMatcher.group(1);
		}
		return sResult;
	}
	
	  /**
	   * Trims before parsing and falls back to def on null or bad input. For example, " 42 " gives
	   * 42, while "4x" with def 7 gives 7.
	   */
	  public static int parseInt( String val, int def ){
		   int ret = def;
		   try{
		    ret = Integer.parseInt(val.trim());
		   }catch(Exception e){
		   }
		   return ret;
		}
	
	/**
	 * Always replaces the file's contents with NoteInfo.
	 */
	public void ClearTextInfo(String filename, String NoteInfo) {
		try {
			FileWriter outFile = new FileWriter(filename);
			outFile.write(NoteInfo, 0, NoteInfo.length());
			outFile.flush(); // 刷新缓冲区
			outFile.close(); // 关闭文件
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean FileExists(String filename) {
		boolean fileExists = false;
		try {
			File readFile = new File(filename);
			fileExists = readFile.exists();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileExists;
	}

	/**
	 * Joins lines without separators. If reading fails it silently returns "" or whatever was read
	 * before the failure.
	 */
	public String readFileText(String fileName) {
		String fileText = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(fileName)));

			for (String s = ""; (s = br.readLine()) != null;) {
				fileText += s;
			}
			br.close();
		} catch (Exception e) {
		}
		return fileText;
	}

	/**
	 * Appends to an existing file, otherwise creates it with NoteInfo as its only content.
	 */
	public void WriteTextInfo(String filename, String NoteInfo) {
		try {
			// The parent directory is cut at the last '/', or at the last backslash when the name
			// has no '/'.
			int loc = filename.lastIndexOf("/");
			if(loc<0){
				loc = filename.lastIndexOf("\\");
			}
			File tmpdir = new File(filename.substring(0,loc));
			if (!tmpdir.exists()){ 
			  tmpdir.mkdirs(); 
			}
			File file = new File(filename); 
			if(file.exists()) {
				FileWriter outFile = new FileWriter(filename,true);
				outFile.write(NoteInfo, 0, NoteInfo.length());
				outFile.flush(); // 刷新缓冲区
				outFile.close(); // 关闭文件
			} else {
				FileWriter outFile = new FileWriter(filename,false);
				outFile.write(NoteInfo, 0, NoteInfo.length());
				outFile.flush(); // 刷新缓冲区
				outFile.close(); // 关闭文件
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends NoteInfo plus a line separator; the path must contain '/' so the parent directory
	 * can be found.
	 */
	public void WritePrintInfo(String filename, String NoteInfo) {
		PrintWriter out = null;
		try {
			File tmpdir = new File(filename.substring(0, filename.lastIndexOf("/")));
			if (!tmpdir.exists()) {
				tmpdir.mkdirs();
			}
			// 文档存在,也是不删除
			out = new PrintWriter(new FileOutputStream(filename, true));
			out.println(NoteInfo);
			out.flush();
			out.close();
			// Setting out to null after closing keeps the finally block from closing it a second
			// time.
			out = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			out = null;
		}
	}
	
	

}
