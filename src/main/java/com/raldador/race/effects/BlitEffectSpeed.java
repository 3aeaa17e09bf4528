/*
 * Draws a full-screen speed overlay with the frame buffer. update alternates between two line
 * textures every ANIM_INTERVAL seconds and, when enabled, blits a background texture over them
 * whose transparency steps through the trans table. The constructor registers the three textures
 * with TextureCache3D and scales an 854×480 reference rectangle to the real screen; update draws
 * nothing until start has fetched the textures and set active.
 */
package com.raldador.race.effects;

import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

/**
 * 速度特效
 * 
 */
public class BlitEffectSpeed {

	private static final float ANIM_INTERVAL = 0.05f;
	private static final float TEXTURE_WIDTH = 256;
	private static final float TEXTURE_HEIGHT = 256;
	
	//绘制到屏幕上的 图片 宽度 和 高度
	private static final float width  = 854; 
	private static final float height = 480;
	
	private static final float left = 0.0f;
	private static final float top = 0.0f;
	
	/**
	 * Destination rectangle in screen pixels: on a 1280×720 screen size gives rwidth = 854 ×
	 * 1280/854 = 1280 and rheight = 720, while the zero left and top stay 0.
	 */
	private int rleft, rtop, rwidth, rheight;
	
	private boolean active;
	private boolean showBg;
	private int texIndex;
	private Texture tex;
	private Texture tex1;
	private String[] texList;
	
	//控制 背景 显示时 透明度的变化
	private int[] trans = {5, 7, 10, 7};
	
	/**
	 * Reset to 0 rather than reduced, so overshoot is dropped: at dt 0.02 the swap happens on the
	 * third frame, when tick reaches 0.06.
	 */
	private float tick;

	public BlitEffectSpeed() {

		active = false;
		texList = new String[] {
				ResDefine.GameModel.SPEED_LINE_1,
				ResDefine.GameModel.SPEED_LINE_2
		};
		
		texIndex = 0;
		tick = 0;
		
		addTextures();
		
		float sw = Utils.getScreenWidth(), sh = Utils.getScreenHeight(); 
		
		rleft = Math.round(size(left, sw, width));
		rtop = Math.round(size(top, sh, height));
		
		rwidth = Math.round(size(width, sw, width));
		rheight = Math.round(size(height, sh, height));
	}
	
	private float size(float sf, float sa, float base){
		return sf * (sa / base);
	}
	
	
	private void addTextures(){
		TextureCache3D.addTexture(ResDefine.GameModel.SPEED_BG);
		
		TextureCache3D.addTexture(ResDefine.GameModel.SPEED_LINE_1);
		TextureCache3D.addTexture(ResDefine.GameModel.SPEED_LINE_2);
	}
	
	
	/**
	 * Blits both line textures and the background once with update's geometry, whether or not
	 * start has run.
	 */
	public void firstLoad(FrameBuffer buffer){
		
		Texture tex0 = TextureManager.getInstance().getTexture(texList[0]);
		Texture tex01 = TextureManager.getInstance().getTexture(texList[1]);
		
		Texture tex00 = TextureManager.getInstance().getTexture(ResDefine.GameModel.SPEED_BG);
		
		buffer.blit(tex0, 0, 0, rleft, rtop, 512, 256, rwidth, rheight, 255, false);
		buffer.blit(tex01, 0, 0, rleft, rtop, 512, 256, rwidth, rheight, 255, false);
		buffer.blit(tex00, 0, 0, rleft, rtop, (int) (TEXTURE_WIDTH + 0.1f), (int) (TEXTURE_HEIGHT + 0.1f), rwidth, rheight, trans[texIndex%4], false);
		
	}
	

	public void start() {
		// Reuses the previous background choice; stop clears it, so start() after stop() draws no
		// background.
		start(showBg);
	}

	public void start(boolean _showBg) {
		active = true;
		showBg = _showBg;
		texIndex = 0;
		tick = 0;

		tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
		tex1 = TextureManager.getInstance().getTexture(ResDefine.GameModel.SPEED_BG);
	}

	public void stop() {
		active = false;
		showBg = false;
	}

	public void update(FrameBuffer buffer, float deltaTime) {
		if (!active)
			return;
		
		tick += deltaTime;
		if(tick >= ANIM_INTERVAL){
			tick = 0;
			texIndex += 1;
			tex = TextureManager.getInstance().getTexture(texList[texIndex % 2]);
		}
				
		buffer.blit(tex, 0, 0, rleft, rtop, 512, 256, rwidth, rheight, 255, false);
		
		if(showBg){
			// texIndex % 4 steps the background through transparencies 5, 7, 10, 7, in step with
			// the line swaps.
			buffer.blit(tex1, 0, 0, rleft, rtop, (int) (TEXTURE_WIDTH + 0.1f), (int) (TEXTURE_HEIGHT + 0.1f), rwidth, rheight, trans[texIndex%4], false);
		}
	}

}
