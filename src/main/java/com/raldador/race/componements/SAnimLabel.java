package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

/**
 * Text drawn from glyph blits keyed by character code. Align 201 draws from the position to the
 * right, 202 centres the text on it. Each glyph advances by its xadvance (its width when 0),
 * scaled by scalePercent; deltaY shifts each following glyph by that many pixels.
 */
public class SAnimLabel extends SAnimComponent {
	private static final int ALIGN_CENTER = 202;

	private String text;
	private int align;
	private Texture tex;
	private SparseArray<BlitData> glyphs;
	private float scale;
	private int deltaY = 0;

	public SAnimLabel(String text, int x, int y, int align, Texture tex,
			SparseArray<BlitData> glyphs, int scalePercent) {
		super(x, y);
		this.text = text;
		this.align = align;
		this.tex = tex;
		this.glyphs = glyphs;
		this.scale = scalePercent / 100.0f;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}

	private static int advance(BlitData b) {
		return b.xadvance > 0 ? b.xadvance : b.sourceWidth;
	}

	@Override
	public void draw(FrameBuffer g) {
		if (!visible || text == null) {
			return;
		}
		float rx = Utils.getScreenWidth() / 854.0f;
		float ry = Utils.getScreenHeight() / 480.0f;
		float x = getWorldPosX();
		float y = getWorldPosY();
		if (align == ALIGN_CENTER) {
			float width = 0;
			for (int i = 0; i < text.length(); i++) {
				BlitData b = glyphs.get(text.charAt(i));
				if (b != null) {
					width += advance(b) * scale;
				}
			}
			x -= width / 2;
		}
		for (int i = 0; i < text.length(); i++) {
			BlitData b = glyphs.get(text.charAt(i));
			if (b == null) {
				continue;
			}
			int dx = Math.round((x + b.xoffset * scale) * rx);
			int dy = Math.round((y + b.yoffset * scale + i * deltaY) * ry);
			g.blit(tex, b.srcX, b.srcY, dx, dy, b.sourceWidth, b.sourceHeight,
					Math.round(b.sourceWidth * scale * scalex * rx),
					Math.round(b.sourceHeight * scale * scaley * ry),
					alpha, transparency_add_mode, color);
			x += advance(b) * scale;
		}
	}
}
