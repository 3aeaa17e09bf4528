/*
 * Parses comma-separated text into float or int arrays, putting a default in place of each item
 * that fails to parse; the Str2 variants use zero as that default.
 */
package com.raldador.tools;

public class StringUtils {
	
	public static float[] SeparateToFloatArray(String content,float defaultValue) {
		
		String[] temp_str = content.split(",");
		float[] r = new float[temp_str.length];
		
		for (int i = 0; i < temp_str.length; i++) {
			
			try {
				r[i] = Float.parseFloat(temp_str[i]);
			} catch (Exception e) {
				r[i] = defaultValue;
			}
			
		}
		
		return r;
	}
	
	public static int[] SeparateToIntArray(String content, int default_value) {
		
		// Each comma piece gets one slot: "1,x,3" with default 0 gives [1, 0, 3]. An empty string
		// gives a single default, and split drops trailing empty pieces, so "1,2," gives [1, 2].
		String[] temp_str = content.split(",");
		int[] r = new int[temp_str.length];
		
		for (int i = 0; i < temp_str.length; i++) {
			
			try {
				r[i] = Integer.parseInt(temp_str[i]);
			} catch (Exception e) {
				r[i] = default_value;
			}
			
		}
		
		return r;
	}
	
	public static float[] Str2FloatArray(String content) {
		
		return SeparateToFloatArray(content,0.0f);
	}

	public static int[] Str2IntArray(String content) {
		
		return SeparateToIntArray(content, 0);
	}
}
