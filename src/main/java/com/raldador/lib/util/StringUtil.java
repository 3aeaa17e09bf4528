/*
 * Null-tolerant string helpers: isEmptyStr is true for null or "", and string2Boolean trims first,
 * so " TRUE " counts as true.
 */
package com.raldador.lib.util;

public class StringUtil {

	public static boolean isEmptyStr(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Only "true" (any case) is true.
	 */
	public static boolean string2Boolean(String str) {
		return "true".equalsIgnoreCase(str == null ? null : str.trim());
	}

	public static String format(String format, String arg) {
		return String.format(format, arg);
	}
}
