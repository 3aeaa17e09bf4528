// Stand-in for the a5game framework (not available): one line of text drawn with the system font.
package a5game.motion;

import android.graphics.Canvas;
import android.graphics.Paint;

public class XLabel extends XNode {
	final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String text;

	public XLabel(String text, int size) {
		this(text, size, 3);
	}

	/** align: 1|2 centre (3), 4 left edge at the position, 8 right edge at the position */
	public XLabel(String text, int size, int align) {
		textPaint.setTextSize(size);
		setAnchorPoint((align & 4) != 0 ? 0 : (align & 8) != 0 ? 1 : 0.5f, 0.5f);
		setString(text);
	}

	public void setString(String s) {
		text = s == null ? "" : s;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		setContentSize((int) Math.ceil(textPaint.measureText(text)), (int) Math.ceil(fm.descent - fm.ascent));
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		textPaint.setColor(color | 0xff000000);
		textPaint.setAlpha(paint.getAlpha());
		canvas.drawText(text, -anchorX * width, -anchorY * height - textPaint.getFontMetrics().ascent, textPaint);
	}
}
