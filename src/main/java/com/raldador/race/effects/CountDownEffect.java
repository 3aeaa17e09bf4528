/*
 * Draws a 3‑2‑1 countdown as 2D blits of three image regions from one texture. Once started,
 * update keeps a running total of frame time. Each second of the first three shows the next digit,
 * drawn at a scaled size with an orange tint and a pulsing opacity, and after three seconds the
 * effect turns itself off.
 */
package com.raldador.race.effects;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;

public class CountDownEffect {
	private static final float ANIM_INTERVAL = 0.05f;
	
	private boolean active = false;
	private int texIndex = 0;
	private Texture tex;
	/**
	 * These are the opacity steps, cycled one every ANIM_INTERVAL to make the digit pulse.
	 */
	private int[] trans = new int[] { 75, 150, 250, 150, };
	
	private float tick = 0.f;
	private float tickFrame = 0.0f;
	
	/**
	 * Each holds the source rectangle and screen position for one digit, all read from tex.
	 */
	BlitData blit1, blit2, blit3;
	int srcWidth, srcHeight, dstWidth, dstHeight;
	
	public CountDownEffect() {
		addTextures();
	}
	
	private void addTextures() {
		int screenWidth = (int) ScreenManager.sharedScreenManager().getWidth();
		int screenHeight = (int) ScreenManager.sharedScreenManager().getHeight();
		// Scale factors are taken against an 854×480 reference layout.
		float fitRatioW = Utils.getScreenWidth() / 854.0f;
		float fitRatioH = Utils.getScreenHeight() / 480.0f;
		
		// On an 854×480 screen with both ratios 1, this gives x = (427 − 60) + 10 = 377 and y =
		// (240 − 100) − 20 = 120.
		int x = (int) (((screenWidth >> 1) - 60) * fitRatioW + 10);
		int y = (int) (((screenHeight >> 1) - 100) * fitRatioH - 20);
		
		blit1 = BlitDataCache.get("game_countdown_1.png").setPos(x, y);
		blit2 = BlitDataCache.get("game_countdown_2.png").setPos(x, y);
		blit3 = BlitDataCache.get("game_countdown_3.png").setPos(x, y);
		
		// The scaled size comes from blit1 alone and is used for all three digits.
		dstWidth = (int) (blit1.sourceWidth * 1.0 * fitRatioW);
		dstHeight = (int) (blit1.sourceHeight * 1.0 * fitRatioH);

		tex = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
	}
	
	/**
	 * Blits all three digits once at their source size with transparency 0, whether or not the
	 * effect is active.
	 */
	public void firstLoad(FrameBuffer buffer) {
		buffer.blit(tex, 
				blit3.srcX, blit3.srcY, 
				blit3.destX, blit3.destY,
				blit3.sourceWidth, blit3.sourceHeight,
				blit3.sourceWidth, blit3.sourceHeight, 0, false);
		buffer.blit(tex, 
				blit2.srcX, blit2.srcY, 
				blit2.destX, blit2.destY,
				blit2.sourceWidth, blit2.sourceHeight,
				blit2.sourceWidth, blit2.sourceHeight, 0, false);
		buffer.blit(tex, 
				blit1.srcX, blit1.srcY, 
				blit1.destX, blit1.destY,
				blit1.sourceWidth, blit1.sourceHeight,
				blit1.sourceWidth, blit1.sourceHeight, 0, false);
	}
	
	/**
	 * No timers are reset here. After a stop, a later start resumes from the stored tickFrame,
	 * while a countdown that ran to the end has already reset it to 0.
	 */
	public void start() {
		active = true;
	}
	
	public void stop() {
		active = false;
	}
	
	public void update(FrameBuffer buffer, float tpf) {
		if (active) {
			tickFrame += tpf;
			
			// Timeline: 0–1 s shows digit 3, 1–2 s shows digit 2, 2–3 s shows digit 1, and at 3 s
			// the effect ends without drawing that frame.
			if (tickFrame >= 3.0f) {
				active = false;
				tickFrame = 0.0f;
			} else if (tickFrame >= 2.0f) {
				
				// texIndex keeps counting across phases, and the modulo keeps it inside trans.
				tick += tpf;
				if (tick >= ANIM_INTERVAL) {
					tick = 0.f;
					texIndex ++;
				}
				// The blit is stretched to dstWidth×dstHeight and tinted orange (255, 190, 0).
				buffer.blit(tex, 
						blit1.srcX, blit1.srcY, 
						blit1.destX, blit1.destY,
						blit1.sourceWidth, blit1.sourceHeight,
						dstWidth, dstHeight, trans[texIndex % trans.length], false, new RGBColor(255, 190, 0, 0));
						
			} else if (tickFrame >= 1.0f) {
				tick += tpf;
				if (tick >= ANIM_INTERVAL) {
					tick = 0.f;
					texIndex ++;
				}
				buffer.blit(tex, 
						blit2.srcX, blit2.srcY, 
						blit2.destX, blit2.destY,
						blit2.sourceWidth, blit2.sourceHeight,
						dstWidth, dstHeight, trans[texIndex % trans.length], false, new RGBColor(255, 190, 0, 0));		
			} else {
				tick += tpf;
				if (tick >= ANIM_INTERVAL) {
					tick = 0.f;
					texIndex ++;
				}
				buffer.blit(tex, 
						blit3.srcX, blit3.srcY, 
						blit3.destX, blit3.destY,
						blit3.sourceWidth, blit3.sourceHeight,
						dstWidth, dstHeight, trans[texIndex % trans.length], false, new RGBColor(255, 190, 0, 0));
			}
		}
	}
}
