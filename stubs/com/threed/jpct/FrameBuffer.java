// Stand-in for jPCT-AE's com.threed.jpct.FrameBuffer: a frame in memory that clear fills, blit draws
// textures into and display publishes for getPixels; the 3D world is not drawn into it.
package com.threed.jpct;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {
	private final int width, height;
	private final Bitmap frame;
	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int[] pixels;

	public FrameBuffer(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
		pixels = new int[width * height];
	}

	public void clear(RGBColor color) {
		canvas.drawColor(Color.argb(color.a, color.r, color.g, color.b), PorterDuff.Mode.SRC);
	}

	/** Publishes the frame drawn since the last clear. */
	public void display() {
		synchronized (pixels) {
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
		}
	}

	/** The last frame displayed, as ARGB pixels row by row. */
	public int[] getPixels() {
		synchronized (pixels) {
			return pixels.clone();
		}
	}

	public void dispose() {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
		Bitmap image = src.getBitmap();
		if (image == null)
			return;
		// A transparency value t below 0 is opaque, else drawn with the alpha that Config gives it.
		float alpha = transValue < 0 ? 1 : transValue * Config.glTransparencyMul + Config.glTransparencyOffset;
		paint.setAlpha(Math.round(255 * Math.min(1, alpha)));
		paint.setXfermode(additive ? new PorterDuffXfermode(PorterDuff.Mode.ADD) : null);
		canvas.drawBitmap(image, new Rect(srcX, srcY, srcX + sourceWidth, srcY + sourceHeight),
				new Rect(destX, destY, destX + destWidth, destY + destHeight), paint);
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive, RGBColor addColor) {
		blit(src, srcX, srcY, destX, destY, sourceWidth, sourceHeight, destWidth, destHeight, transValue, additive);
	}
}
