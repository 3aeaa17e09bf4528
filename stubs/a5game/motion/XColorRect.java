// Stand-in for the a5game framework (not available): a filled rectangle.
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XColorRect extends XNode {
	private int x, y, argb;

	/** (x,y) is the offset from the position. */
	public XColorRect(int x, int y, int w, int h, int argb) {
		this.x = x;
		this.y = y;
		this.argb = argb;
		setContentSize(w, h);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int oldColor = paint.getColor();
		int a = argb >>> 24;
		paint.setColor(argb | 0xff000000);
		paint.setAlpha((a == 0 ? 255 : a) * (oldColor >>> 24) / 255);
		float l = x - anchorX * width, t = y - anchorY * height;
		canvas.drawRect(l, t, l + width, t + height, paint);
		paint.setColor(oldColor);
	}
}
