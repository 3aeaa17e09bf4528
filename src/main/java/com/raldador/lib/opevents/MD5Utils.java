/*
 * Produces MD5 hex strings for strings, byte arrays and files through one MessageDigest that every
 * caller shares. The digest is created once in the static initializer, and each hashing method
 * returns null if creation failed. There are two output styles: continuous lowercase hex, and
 * uppercase hex joined by colons for APK signatures. Each successful hash ends with digest(),
 * which resets the shared state for the next caller.
 */
package com.raldador.lib.opevents;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
	
	private static MD5Utils md5Utils = null;
	/**
	 * Holds null when MD5 could not be obtained, which is why every hashing method checks it
	 * before use.
	 */
	private static MessageDigest digest = null;
	private static char HEX_DIGITS[] = new char[]{'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};  
	
	private MD5Utils(){
		//private construct for singelton
	}   
	
	public static MD5Utils getInstance(){
		if(md5Utils==null)
		{
			md5Utils = new MD5Utils();
		}
		return md5Utils;
	}
	
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e) {
			Log.e("MD5Utils", e.getMessage());
		} catch (Exception ex) {
			Log.e("MD5Utils", ex.getMessage());
		}
	}
	
	//获取字符串的md5加密串
	public String getMd5String(String src){
		byte buf[] = null;
		String s = null;
		try {
			// The string is hashed as UTF-8 bytes; any failure is logged and gives null.
			buf = src.getBytes("utf-8");
			s = getMd5String(buf);
		} catch (Exception e) {
			Log.e("MD5Utils",e.getMessage());
		}
		return s;
	}
	
	//获取字符数组的md5加密串
	public String getMd5String(byte[] bytes){
		try {
			if(digest!=null)
			{
				digest.update(bytes);
				// digest() both completes the hash and resets the shared object, so the next call
				// starts clean.
				return bufferToHex(digest.digest());
			}
		} 
		catch (Exception e) 
		{
			Log.e("MD5Utils",e.getMessage());
		}
		return null;
	}
	
	//获取字符数组的md5加密串
		public String getMd5ApkSignature(byte[] bytes){
			try {
				if(digest!=null)
				{
					digest.update(bytes);
					return bufferToHexApkSignature(digest.digest());
				}
			} 
			catch (Exception e) 
			{
				Log.e("MD5Utils",e.getMessage());
			}
			return null;
		}
	
	
	 private String bufferToHex(byte bytes[]) 
	 {
		 try 
		 {
			 StringBuffer sbuf = new StringBuffer(2 * bytes.length);  
			 for (int i = 0; i < bytes.length; i++) 
			 {
				 byte b = bytes[i];
				 // Worked example: b = -86 (0xAA) gives (0xA0 >> 4) = 10 and (0xAA & 0xf) = 10, so
				 // the output is "aa".
				 char c0 = HEX_DIGITS[(b & 0xf0) >> 4];  
				 char c1 = HEX_DIGITS[b & 0xf];  
				 sbuf.append(c0);  
				 sbuf.append(c1);  
			 }  
			 return sbuf.toString();  
		 } catch (Exception ex) {
			 Log.e("MD5Utils", ex.getMessage());
		 }
		 return null;
	 }
	 
	 private String bufferToHexApkSignature(byte bytes[]) {
		 try {
			 StringBuffer sbuf = new StringBuffer(2 * bytes.length);
			 for (int i = 0 ; i < bytes.length ; i++) {
				 // Worked example: bytes {0x0A, 0xFF} give "0A:FF". A colon precedes every byte
				 // except the first, and single digits are padded.
				 if (i != 0) {
					 sbuf.append(":");
				 }
				 byte b = bytes[i];
				 int bt = b & 0xFF;
				 String hex = Integer.toHexString(bt).trim().toUpperCase();
				 if (hex.length() == 1) {
					 sbuf.append("0");
				 }
				 sbuf.append(hex);
			 }
			 
			 return sbuf.toString();
		 } catch (Exception ex) {
			 Log.e("MD5Utils", ex.getMessage());
		 }
		 return null;
	 }
	 
	//获取文件的md5加密串
		public String getMd5File(File f){ 
			FileInputStream fis = null;
			try {
				if(digest == null)
					return null;
				fis = new FileInputStream(f);  
				byte[] buffer = new byte[8192];  
				int len = 0;  
				// The loop ends on a read of 0 or -1 (end of stream).
				while ((len = fis.read(buffer)) > 0) {  
					digest.update(buffer, 0, len);  
				}  
				fis.close();
				fis = null;
				return bufferToHex(digest.digest());  
			} catch (Exception e) {  
				Log.e("MD5Utils", e.getMessage());  
			} finally {
				if (fis != null) {
					// This runs only when an error left the stream open; it discards partly fed
					// data. The normal path resets through digest().
					digest.reset();
					try {
						fis.close();
					} catch (Exception ex) {
						Log.e("MD5Utils", ex.getMessage());
					}
				}
			}
			return null;
		}
		
		/**
		 * Demo that prints the hash of a fixed string and of two local files.
		 */
		public static void main(String[] args) {
			String hello = "HelloWorld";
			String result = MD5Utils.getInstance().getMd5String(hello);
			System.out.println(result);
			
			File f1 = new File("c:/zhuanpian-003-QQ.png");
			result = MD5Utils.getInstance().getMd5File(f1);
			System.out.println(result);
			
			File f2 = new File("c:/http_--cdn.example-image-zhuanpian-003-QQ.png");
			result = MD5Utils.getInstance().getMd5File(f2);
			System.out.println(result);
		}
	
}
