// Stand-in for jPCT-AE's com.threed.jpct.Texture: reads the image bytes it is given and decodes them
// for FrameBuffer's blits; uploads nothing.
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture {
	private static boolean mipmapping = true;
	private static boolean bpp4 = false;

	private final byte[] data;
	private final boolean useAlpha;
	private boolean enabled4bpp = bpp4;
	private Bitmap bitmap;

	/** Reads the whole stream; a null or unreadable stream fails. */
	public Texture(InputStream is, boolean useAlpha) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = is.read(buf)) > 0;)
				out.write(buf, 0, n);
			is.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		data = out.toByteArray();
		this.useAlpha = useAlpha;
	}

	public static void defaultToMipmapping(boolean mipmap) {
		mipmapping = mipmap;
	}

	public static void defaultTo4bpp(boolean enable) {
		bpp4 = enable;
	}

	public void enable4bpp(boolean enable) {
		enabled4bpp = enable;
	}

	public void compress() {
	}

	/** The decoded image, opaque unless the texture uses its alpha; null if the bytes are no image. */
	synchronized Bitmap getBitmap() {
		if (bitmap == null && (bitmap = BitmapFactory.decodeByteArray(data, 0, data.length)) != null)
			bitmap.setHasAlpha(useAlpha);
		return bitmap;
	}
}
