// Stand-in for the a5game framework (not available): a button node; a tap (down then up inside its hit rectangle) sends
// XActionEvent(button, command) to its listener. Placed by its top-left corner.
package a5game.common;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public class XButton extends XNode {
	public int command;
	private Bitmap bitmap;
	private XActionListener listener;
	private boolean pressed;
	boolean enabled = true;
	private float touchScale = 1;
	/** hit rectangle relative to the button's position, unless custom (screen coordinates) */
	private int tx, ty, tw = -1, th = -1;
	private boolean custom;

	private XButton() {
	}

	public static XButton createImgsButton(String path) {
		XButton b = new XButton();
		b.setTexture(XTextureCache.getInstance().getBitmap(path));
		return b;
	}

	/** An invisible hit area at (x,y) in the parent. */
	public static XButton createNoImgButton(int x, int y, int w, int h) {
		XButton b = new XButton();
		b.setPos(x, y);
		b.setContentSize(w, h);
		return b;
	}

	/** Shows the sprite, centred on the button's position. */
	public static XButton createSpriteButton(XSprite sprite) {
		XButton b = new XButton();
		b.setContentSize(sprite.getWidth(), sprite.getHeight());
		b.addChild(sprite);
		return b;
	}

	public void setTexture(Bitmap bmp) {
		bitmap = bmp;
		if (bmp != null) {
			setContentSize(bmp.getWidth(), bmp.getHeight());
		}
	}

	public void setActionListener(XActionListener l) {
		listener = l;
	}

	public void setCommand(int c) {
		command = c;
	}

	/** Scales the hit rectangle about its centre; 0 can never be hit. */
	public void setTouchRangeScale(float s) {
		touchScale = s;
	}

	public void setTouchRange(int x, int y, int w, int h) {
		tx = x;
		ty = y;
		tw = w;
		th = h;
		custom = false;
	}

	/** The top-left of the hit rectangle in screen coordinates. */
	public void setCustomTouchPos(int x, int y) {
		tx = x;
		ty = y;
		custom = true;
	}

	/** Hit testing follows the live positions, so there is nothing to recompute. */
	public void setUpTouchRage() {
	}

	public void cycle() {
	}

	private boolean hit(float px, float py) {
		if (touchScale <= 0) {
			return false;
		}
		float w = tw < 0 ? getWidth() : tw, h = th < 0 ? getHeight() : th;
		float x = tx, y = ty;
		if (!custom) {
			for (XNode n = this; n != null; n = n.getParent()) {
				x += n.getPosX();
				y += n.getPosY();
			}
		}
		float cx = x + w / 2, cy = y + h / 2;
		w *= touchScale;
		h *= touchScale;
		return XTool.isPointInRect(px, py, cx - w / 2, cy - h / 2, w, h);
	}

	/** Fires the listener on the up that ends a tap; true when the event was taken. */
	public boolean handleEvent(XMotionEvent e) {
		boolean shown = enabled;
		for (XNode n = this; n != null && shown; n = n.getParent()) {
			shown = n.getVisible();
		}
		if (!shown) {
			pressed = false;
			return false;
		}
		boolean in = hit(e.getX(), e.getY());
		switch (e.getAction()) {
		case 0:
			pressed = in;
			return in;
		case 1:
			boolean tap = pressed && in;
			pressed = false;
			if (tap && listener != null) {
				listener.actionPerformed(new XActionEvent(this, command));
			}
			return tap;
		case 2:
			return pressed;
		default:
			pressed = false;
			return false;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (bitmap != null) {
			if (pressed) {
				paint.setColorFilter(new LightingColorFilter(0xb0b0b0, 0));
			}
			// a mirrored button (negative scale) is flipped within its own rectangle
			canvas.drawBitmap(bitmap, scaleX < 0 ? -getWidth() : 0, scaleY < 0 ? -getHeight() : 0, paint);
			paint.setColorFilter(null);
		}
	}
}
