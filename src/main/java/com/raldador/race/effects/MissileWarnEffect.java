/*
 * Shows one warning image from the race UI texture as a scaled 2D blit. While the effect is
 * active, update pulses its opacity. start chooses between two vertical positions.
 */
package com.raldador.race.effects;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;

public class MissileWarnEffect {
	private static final float ANIM_INTERVAL = 0.05f;

	private boolean active = false;
	private int texIndex = 0;
	private Texture tex;
	private int[] trans = new int[] { 75, 150, 250, 150, };

	private float tick = 0.f;
	
	BlitData blit1;

	int srcWidth, srcHeight, dstWidth, dstHeight;
	/**
	 * The screen size and ratios are kept so start can compute new positions later.
	 */
	float ratioW = 1f, ratioH = 1f;
	int w = 0, h = 0;

	public MissileWarnEffect() {
		addTextures();
	}
	
	private void addTextures() {
		w = (int) ScreenManager.sharedScreenManager().getWidth();
		h = (int) ScreenManager.sharedScreenManager().getHeight();
		ratioW = Utils.getScreenWidth() / 854.0f;
		ratioH = Utils.getScreenHeight() / 480.0f;

		// On an 854×480 screen with ratios of 1, this gives x = 427 − 50 = 377 and y = 240.
		int x = (int)(((w>>1) - 50) * ratioW);
		int y = (int)((h>>1) * ratioH);
		
		blit1 = BlitDataCache.get("jingshi.png").setPos(x, y);

		dstWidth = (int) (blit1.sourceWidth * 1.0 * ratioW);
		dstHeight = (int) (blit1.sourceHeight * 1.0 * ratioH);

		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI);
	}

	/**
	 * Blits the image once at its scaled size with transparency 0, whether or not the effect is
	 * active.
	 */
	public void firstLoad(FrameBuffer buffer) {
		buffer.blit(tex, 
				blit1.srcX, blit1.srcY, 
				blit1.destX, blit1.destY,
				blit1.sourceWidth, blit1.sourceHeight, 
				dstWidth, dstHeight, 0, false);
	}

	public void start(boolean isOfHigher) {
		active = true;
		int x = 0;
		int y = 0;
		// Both branches share x = (w/2 − 165) × ratioW, and the higher position sits 130 reference
		// pixels up. On 854×480 that is x = 262, with y = 110 or y = 240.
		if (isOfHigher) {
			x = (int)(((w>>1) - 50 - 115) * ratioW);
			y = (int)(((h>>1) - 130) * ratioH);
		} else {
			x = (int)(((w>>1) - 50 - 115) * ratioW);
			y = (int)((h>>1) * ratioH);
		}
		blit1.setPos(x, y);
	}

	public void stop() {
		active = false;
	}

	public void update(FrameBuffer buffer, float tpf) {
		if (active) {
			// tick and texIndex are never reset in start, so each new warning continues the
			// 75‑150‑250‑150 opacity cycle from where the last one stopped.
			tick += tpf;
			if (tick >= ANIM_INTERVAL) {
				tick = 0.f;
				texIndex++;
			}

			buffer.blit(tex, blit1.srcX, blit1.srcY, blit1.destX, blit1.destY,
					blit1.sourceWidth, blit1.sourceHeight, dstWidth, dstHeight,
					trans[texIndex % trans.length], false);
		}
	}
}
