// Stand-in for the a5game framework (not available): Bitmaps decoded from the assets, cached by
// path.
package a5game.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.HashMap;

public class XTextureCache {
	private static final XTextureCache instance = new XTextureCache();
	private final HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();

	public static XTextureCache getInstance() {
		return instance;
	}

	/** null when the asset is missing or not an image. */
	public synchronized Bitmap getBitmap(String path) {
		Bitmap b = map.get(path);
		if (b == null) {
			InputStream in = XTool.open(path);
			if (in == null) {
				return null;
			}
			b = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (Exception e) {
			}
			if (b != null) {
				map.put(path, b);
			}
		}
		return b;
	}

	public synchronized void removeTexture(String path) {
		map.remove(path);
	}

	public synchronized void purgeTextureCache() {
		map.clear();
	}
}
