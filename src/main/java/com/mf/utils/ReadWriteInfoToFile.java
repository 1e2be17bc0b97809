/*
 * Stores strings and serializable objects as encrypted text files under a shared directory, and
 * reads them back. Saving encrypts with Init.passwordKey through EncryptManager and writes through
 * the private nested WriteTextFile. Reading joins the file's lines and decrypts with the same key.
 * Objects are first Java-serialized and Base64-encoded, so getObject undoes storeObject step by
 * step. Failures are printed and turned into "", false or null rather than thrown.
 */
package com.mf.utils;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ReadWriteInfoToFile {

	/**
	 * Copied from Init.dirPath once, when the class is initialized. Paths are built by plain
	 * concatenation with the file name, so any separator must already be in one of the two.
	 */
	public static String dirPath = Init.dirPath;
	
	/**
	 * 读取加密的文件数据
	 * @param fileName
	 * @return
	 */
	public static synchronized String readInfoFromFile(String fileName) {
		// Errors from reading or decrypting are caught, so callers get "" instead of an exception.
		try {
			// 把密文读进来
			String readInfo = WriteTextFile.readFileText(dirPath + fileName);
			// 解密
			return EncryptManager.decrypt(Init.passwordKey, readInfo);
		} catch (Exception e1) {
			e1.printStackTrace();
			return "";
		}
	}

	/**
	 * 加密存储文件,append 是否要追加数据
	 * @param fileName
	 * @param info
	 */
	public static boolean saveInfoToFile(String fileName, String info, boolean append) {
		boolean saveResult = false;
		// The result becomes true only after both encryption and the write succeed; append false
		// overwrites the file.
		try {
			// 加密
			info = EncryptManager.encrypt(Init.passwordKey, info);
			// 把密文写入到外部
			WriteTextFile.WriteTextInfo(dirPath + fileName, info,append);
			saveResult = true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return saveResult;
	}

	/**
	 * The object must be Serializable, or writeObject throws an IOException, which is caught and
	 * yields false. The file is always overwritten, never appended.
	 */
	public static boolean storeObject(Context context, String fileName, Object object) {
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Base64 turns the binary serialized stream into text, so it can pass through the
			// string-based encryption.
			byte[] bytes = Base64.encode(baos.toByteArray(), Base64.DEFAULT);
			String objString = new String(bytes);
			
			boolean saved = saveInfoToFile(fileName, objString, false);
			oos.close();
			return saved;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns null when the file is missing, decryption fails or the bytes are not a serialized
	 * object; the caller must cast the result.
	 */
	public static Object getObject(Context context, String fileName) {
		String info = "";
		Object object = null;
		try {
			info = readInfoFromFile(fileName);
			byte[] bytes = Base64.decode(info, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			object = ois.readObject();
			ois.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	
	/**
	 * Only the static readFileText and WriteTextInfo of this nested helper are used by the outer
	 * class.
	 */
	private static class WriteTextFile {
		public void ClearTextInfo(String filename, String NoteInfo) {
			try {
				FileWriter outFile = new FileWriter(filename);
				outFile.write(NoteInfo, 0, NoteInfo.length());
				outFile.flush();
				outFile.close();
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

		public static String readFileText(String fileName) {
			String fileText = "";
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						new FileInputStream(fileName)));

				// Lines are joined with no separator, so line breaks in the stored text are lost;
				// a missing file yields "".
				for (String s = ""; (s = br.readLine()) != null;) {
					fileText += s;
				}
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fileText;
		}
	

	public static void WriteTextInfo(String filename, String NoteInfo,boolean isAppend) throws IOException {
		FileWriter outFile = null;
		try {
			//for android .lasIndexOf("\\")
			int loc_l = filename.lastIndexOf("/");
			if(loc_l<0&&filename.lastIndexOf("\\")>0){
				loc_l = filename.lastIndexOf("\\");
			}
			// Directories are created only when the separator sits past index 0, so a bare name or
			// a file directly under the root skips this step.
			if(loc_l>0){
				File file_ = new File(filename.substring(0,loc_l));
				if(!file_.exists()){
					file_.mkdirs();
				}
			}
			outFile = new FileWriter(filename,isAppend);
			outFile.write(NoteInfo, 0, NoteInfo.length());
			outFile.flush();
			outFile.close();
		} catch (Exception e) {
			// Exceptions are rethrown so saveInfoToFile can report false; the finally block still
			// closes the writer.
			throw e;
		}finally{
			try {
				if(outFile!=null){
					outFile.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	}
}
