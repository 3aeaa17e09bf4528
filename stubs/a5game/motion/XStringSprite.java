// Stand-in for the a5game framework (not available): text of several lines, broken at '\n' and wrapped to a width.
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class XStringSprite extends XNode {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList<String> lines = new ArrayList<String>();
	private int wrapWidth;
	private float lineHeight;

	public XStringSprite(String text, int argb, int size, int wrapWidth) {
		this.wrapWidth = wrapWidth;
		textPaint.setTextSize(size);
		setColor(argb);
		setContents(text);
	}

	public void setContents(String text) {
		lines.clear();
		float maxW = 0;
		for (String para : (text == null ? "" : text).split("\n", -1)) {
			int start = 0;
			do {
				int n = para.length() - start;
				if (wrapWidth > 0) {
					n = Math.max(1, textPaint.breakText(para, start, para.length(), true, wrapWidth, null));
				}
				String line = para.substring(start, Math.min(para.length(), start + n));
				lines.add(line);
				maxW = Math.max(maxW, textPaint.measureText(line));
				start += n;
			} while (start < para.length());
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		lineHeight = fm.descent - fm.ascent;
		setContentSize((int) Math.ceil(maxW), (int) Math.ceil(lineHeight * lines.size()));
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		textPaint.setColor(color | 0xff000000);
		textPaint.setAlpha(paint.getAlpha());
		float x = -anchorX * width, y = -anchorY * height - textPaint.getFontMetrics().ascent;
		for (String line : lines) {
			canvas.drawText(line, x, y, textPaint);
			y += lineHeight;
		}
	}
}
