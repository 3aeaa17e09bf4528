/*
 * Captures a view, or an activity's whole window, as a bitmap through the view drawing cache, and
 * writes bitmaps to files.
 */
package com.raldador.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class Screenshot {

	public static Bitmap getBitmap(View v) {
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		return v.getDrawingCache();
	}

	public static Bitmap getScreenshot(Activity activity) {
		View v = activity.getWindow().getDecorView();
		return getBitmap(v);
	}

	public static boolean saveToFile(Bitmap bitmap, String path) {

		// The result is false when the path is a directory, when the bitmap is null, or when any
		// step throws, for example a bare file name whose parent is null.
		boolean result = true;
		try {
			File file = new File(path);
			if (file.isDirectory()) {
				result = false;
			} else {
				file.getParentFile().mkdirs();
				if (bitmap != null) {
					// The format follows the path ending: "shot.PNG" is saved as PNG, and anything
					// else, including ".jpg", as JPEG at quality 100.
					Bitmap.CompressFormat type = path.toLowerCase().endsWith(
							"png") ? Bitmap.CompressFormat.PNG
							: Bitmap.CompressFormat.JPEG;
					// The output stream is closed once the bitmap is written.
					FileOutputStream out = new FileOutputStream(file);
					try {
						bitmap.compress(type, 100, out);
					} finally {
						out.close();
					}
				} else {
					result = false;
				}
			}
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

}
