/*
 * Resolves resource ids by reflection on the app's generated R class, using names such as
 * "R.drawable.icon". The first get or getArray call given a context or package name builds a map
 * from R's inner class names to those classes. Later calls of either kind reuse that map.
 */
package com.raldador.tools;

import android.content.Context;

import java.util.HashMap;

public class ResUtils {

	private static HashMap<String, Class<?>> mClass = null;

	public static int get(Context context, String name) {
		if (mClass == null) {
			init(context);
		}
		return get(name);
	}

	public static int get(String name) {
		// Splitting on dots turns "R.string.title" into inner class "string" and field "title". A
		// name with fewer than three parts, an unknown class or field, or a map not yet built ends
		// in the catch, and the result is 0.
		String[] res = name.split("\\.");
		int resid = 0;
		try {
			Class<?> ori = mClass.get(res[1]);
			resid = ori.getDeclaredField(res[2]).getInt(ori);
		} catch (Exception e) {

		}
		return resid;
	}
	
	public static int get(String packageName, String name) {
		if (mClass == null) {
			init(packageName);
		}
		return get(name);
	}

	public static int[] getArray(Context context, String name) {
		if (mClass == null) {
			init(context);
		}
		return getArray(name);
	}

	public static int[] getArray(String name) {
		String[] res = name.split("\\.");
		int[] array = null;
		try {
			Class<?> ori = mClass.get(res[1]);
			// Reads the field as an int array instead, and returns null on any failure.
			array = (int[]) ori.getDeclaredField(res[2]).get(ori);
		} catch (Exception e) {

		}
		return array;
	}
	
	public static int[] getArray(String packageName, String name) {
		if (mClass == null) {
			init(packageName);
		}
		return getArray(name);
	}

	public static void init(Context context) {
		init(context.getPackageName());
	}

	public static void init(String packageName) {
		try {
			Class<?> rid = Class.forName(packageName + ".R");
			Class<?>[] res = rid.getDeclaredClasses();
			mClass = new HashMap<String, Class<?>>();
			for (Class<?> resClass : res) {
				mClass.put(resClass.getSimpleName(), resClass);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
