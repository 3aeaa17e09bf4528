// Stand-in for the a5game framework (not available): a node showing a Bitmap, centred on its position.
package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class XSprite extends XNode {
	Bitmap bitmap;

	public XSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	public XSprite(String path) {
		this();
		setTexture(XTextureCache.getInstance().getBitmap(path));
	}

	/** The size follows the bitmap. */
	public void setTexture(Bitmap b) {
		bitmap = b;
		setContentSize(b == null ? 0 : b.getWidth(), b == null ? 0 : b.getHeight());
	}

	public int getTileWidth() {
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (bitmap != null) {
			blit(canvas, bitmap, null, new RectF(-anchorX * width, -anchorY * height,
					(1 - anchorX) * width, (1 - anchorY) * height), paint, color);
		}
	}

	/** Draws src of b into dst, tinted by the RGB colour unless it is white. */
	static void blit(Canvas canvas, Bitmap b, Rect src, RectF dst, Paint paint, int rgb) {
		ColorFilter old = paint.getColorFilter();
		if ((rgb & 0xffffff) != 0xffffff) {
			paint.setColorFilter(new LightingColorFilter(rgb, 0));
		}
		canvas.drawBitmap(b, src, dst, paint);
		paint.setColorFilter(old);
	}
}
