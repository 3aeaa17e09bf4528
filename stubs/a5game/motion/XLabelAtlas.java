// Stand-in for the a5game framework (not available): a number label whose characters are cells cut from one atlas image.
package a5game.motion;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class XLabelAtlas extends XNode {
	private Bitmap atlas;
	private int first, cellW;
	private String text;

	/** The image is cut into count equal cells across; char c is cell c-firstChar. */
	public XLabelAtlas(int firstChar, String path, String text, int count) {
		first = firstChar;
		atlas = XTextureCache.getInstance().getBitmap(path);
		cellW = atlas == null ? 0 : atlas.getWidth() / count;
		setAnchorPoint(0.5f, 0.5f);
		setString(text);
	}

	public void setString(String s) {
		text = s == null ? "" : s;
		setContentSize(cellW * text.length(), atlas == null ? 0 : atlas.getHeight());
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (atlas == null) {
			return;
		}
		float x = -anchorX * width, y = -anchorY * height;
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i) - first;
			if (c < 0 || (c + 1) * cellW > atlas.getWidth()) {
				x += cellW;
				continue;
			}
			Rect src = new Rect(c * cellW, 0, c * cellW + cellW, height);
			XSprite.blit(canvas, atlas, src, new RectF(x, y, x + cellW, y + height), paint, color);
			x += cellW;
		}
	}
}
