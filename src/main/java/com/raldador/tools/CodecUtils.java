/*
 * Computes MD5 digests of strings and renders each as 32 uppercase hex characters. The string
 * overloads encode the text (UTF-8 by default) and pass the bytes to the private byte-array
 * version, and any failure yields an empty string.
 */
package com.raldador.tools;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CodecUtils {

	private static final char hexDigits[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
 
	public static String MD5(String sourceStr) {
		return MD5(sourceStr,"utf8");
	}
	
	public static String MD5(String sourceStr,String encoding) {
		String result = "";
		try {
			result = MD5(sourceStr.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	private static String MD5(byte[] source) {
		String s = "";
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(source);
			byte tmp[] = md.digest(); // MD5 校验结果 128位（16字节byte）
			char str[] = new char[16 * 2]; // 每个字节用 16进制表示的话，使用2个字符， 所以共有16 * 2 个字符
			int k = 0; // 表示转换结果中对应的字符位置
			for (int i = 0; i < 16; i++) { // 从8位转换成十六进制算法
				byte byte0 = tmp[i]; // 取第i个byte8位字符
				// The mask after the shift is needed because the byte is sign-extended to int: for
				// byte -1 (0xFF), -1 >>> 4 is a large int, and & 0xf keeps 15, giving 'F'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取byte中高 4位的数字转换
				str[k++] = hexDigits[byte0 & 0xf]; // 取byte中低4位的数字转换
			}
			s = new String(str); // 换后的结果转换为字符串
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
}
