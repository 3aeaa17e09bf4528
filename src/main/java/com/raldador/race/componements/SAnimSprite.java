/*
 * Draws one rectangle of a texture as a sprite, picking the source position from a running frame
 * animation, an alternate layout or the primary layout, in that order. On construction and on
 * setBlitData the destination size is scaled by screen width/854 and height/480, and the same
 * ratios scale the world position when drawing. update advances the frame animation and takes the
 * scale axis from the parent animation. draw then blits through setDisplayFrame, which applies
 * width clipping and the parent's animated scale.
 */
package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.Rect;
import com.raldador.race.data.UI;
import com.raldador.race.service.Utils;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class SAnimSprite extends SAnimComponent {
	private int srcX;
	private int srcY;
	private int sourceWidth;
	private int sourceHeight;
	private int destWidth;
	private int destHeight;
	
	private boolean showAlt;
	private int srcXAlt = -1;
	private int srcYAlt = -1;
	
	/**
	 * Frame source rectangles, null until the first frame is added. Each rect stores the source
	 * size current when it was added, but draw reads only its x and y.
	 */
	private ArrayList<Rect> frameAnimSrcRects = null;
	private float frameAnimInterval;
	private int frameAnimWrapMode;
	/**
	 * Both values are -1 while no frame animation runs. playFrameAnimation sets them to 0 and
	 * stopFrameAnimation sets them back to -1.
	 */
	private float frameAnimTick = -1;
	private int frameAnimCurFrame = -1;
	
	private int axis = -1;
	
	/**
	 * -1 means auto-fit is off. Positive values scale the destination size in
	 * enableAutoFitToScreen and the world position in setDisplayFrame.
	 */
	private float screenFitRatioInWidth = -1;
	private float screenFitRatioInHeight = -1;
	
	/**
	 * Fraction of the width to show, applied to both source and destination widths. A negative
	 * value means no clipping.
	 */
	private float clipPercentageH = -1;
	
	private Texture tex;
	
	public SAnimSprite(int srcX, int srcY, int sourceWidth, int sourceHeight,
			int destX, int destY, int destWidth, int destHeight, Texture texture) {
		super(destX, destY);		
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.destWidth = destWidth;
		this.destHeight = destHeight;
		this.tex = texture;
		// The fit call recomputes destWidth and destHeight from the source size, so the values
		// passed in are replaced. Example: a screen 1708 pixels wide gives a width ratio of
		// 1708/854 = 2.0, which turns a 100-pixel source into a 200-pixel destination.
		enableAutoFitToScreen(true, 
				Utils.getScreenWidth()/854.0f, 
				Utils.getScreenHeight()/480.0f);
	}
	
	public SAnimSprite(int srcX, int srcY, int sourceWidth, int sourceHeight,
			int destX, int destY, Texture texture) {
		this(srcX, srcY, sourceWidth, sourceHeight, destX, destY, sourceWidth, sourceHeight, texture);
	}
	
	public SAnimSprite(BlitData data, Texture texture){
		this(data.srcX, data.srcY, data.sourceWidth, data.sourceHeight,
				data.destX, data.destY, texture);
		if (data.hasAlt) {
			setAltSourceLayout(data.srcXAlt, data.srcYAlt);
		}
	}
	
	public SAnimSprite(int bid,Texture texture){
		this(UI.getBlit(bid), texture);
	}
	
	public SAnimSprite(String blit_name,String tex_name){
		this(BlitDataCache.get(blit_name), TextureManager.getInstance().getTexture(tex_name));
	}
	
	public void addFrameAnimationSourceLayout(int srcX, int srcY) {
		if (frameAnimSrcRects == null) {
			frameAnimSrcRects = new ArrayList<Rect>();
		}
		Rect rect = new Rect(srcX, srcY, sourceWidth, sourceHeight);
		frameAnimSrcRects.add(rect);
	}
	
	public void clearFrameAnimation() {
		frameAnimSrcRects = null;
		stopFrameAnimation();
	}

	@Override
	public void draw(FrameBuffer g) {
		if (!super.visible) {
			return;
		}
		
		int sx = 0;
		int sy = 0;
		// Frame animation wins over the alternate source. The alternate source is used only when
		// it is shown and both alt coordinates are non-negative; otherwise the primary source is
		// used.
		if (frameAnimCurFrame >= 0) {
			Rect rect = frameAnimSrcRects.get(frameAnimCurFrame);
			sx = rect.x;
			sy = rect.y;
		} else if (showAlt && srcXAlt >= 0 && srcYAlt >= 0) {
			sx = srcXAlt;
			sy = srcYAlt;
		} else {
			sx = srcX;
			sy = srcY;
		}

		setDisplayFrame(g, sx, sy);
	}
	
	public void enableAutoFitToScreen(boolean enabled,
			float screenFitRatioInWidth, float screenFitRatioInHeight) {		
		if (enabled) {
			this.screenFitRatioInWidth = screenFitRatioInWidth;
			this.screenFitRatioInHeight = screenFitRatioInHeight;
			destWidth = Math.round(sourceWidth * screenFitRatioInWidth);
			destHeight = Math.round(sourceHeight * screenFitRatioInHeight);
		} else {
			this.screenFitRatioInWidth = -1;
			this.screenFitRatioInHeight = -1;
			destWidth = sourceWidth;
			destHeight = sourceHeight;
		}
	}
	
	public int getSrcHeight() {
		return sourceHeight;
	}
	
	public int getSrcWidth() {
		return sourceWidth;
	}
	
	/**
	 * Frames must be added first, because draw indexes frameAnimSrcRects from frame 0 straight
	 * away.
	 */
	public void playFrameAnimation(float interval, int wrapMode) {
		frameAnimInterval = interval;
		frameAnimWrapMode = wrapMode;
		frameAnimTick = 0;
		frameAnimCurFrame = 0;
	}
	
	public void reset(BlitData data,Texture t){
		setTexture(t);
		setBlitData(data);
	}
	
	@Override
	public void setAlpha(int a) {
		alpha = a;
	}
	
	public void setAltSourceLayout(int srcXAlt, int srcYAlt) {
		this.srcXAlt = srcXAlt;
		this.srcYAlt = srcYAlt;
	}
	
	public void setBlitData(BlitData data){
		this.srcX = data.srcX;
		this.srcY = data.srcY;
		this.sourceWidth = data.sourceWidth;
		this.sourceHeight = data.sourceHeight;
		this.destWidth = data.sourceWidth;
		this.destHeight = data.sourceHeight;
		// Auto-fit recomputes the destination size and overrides the source-size copy above. The
		// alternate layout and the animation frames are left as they were.
		enableAutoFitToScreen(true, 
				Utils.getScreenWidth()/854.0f, 
				Utils.getScreenHeight()/480.0f);
	}
	
	public void setClipPercentageH(float value) {
		clipPercentageH = value;
	}
	
	protected void setDisplayFrame(FrameBuffer g, int sx, int sy) {
		int srcW = sourceWidth;
		int srcH = sourceHeight;
		// Example: clipPercentageH 0.5 with a 100-pixel source blits only the first 50 source
		// pixels from sx, and the destination width is halved to match.
		if (clipPercentageH >= 0) {
			srcW = Math.round(srcW * clipPercentageH);
		}
		
		int destX = super.getWorldPosX();
		int destY = super.getWorldPosY();
		if (screenFitRatioInWidth > 0) {
			destX = Math.round(destX * screenFitRatioInWidth);
		}
		if (screenFitRatioInHeight > 0) {
			destY = Math.round(destY * screenFitRatioInHeight);
		}
		
		int baseW = destWidth;
		int baseH = destHeight;
		if (clipPercentageH >= 0) {
			baseW = Math.round(baseW * clipPercentageH);
		}
		
		// The rectangle is resized twice, once with the X scale and once with the Y scale. Only
		// the x and width of the first result and the y and height of the second are used. axis
		// comes from the last update.
		Rect r1 = Utils.resizeRect(destX, destY, baseW, baseH,
				scalex * super.getAnimScaleX(), axis);
		Rect r2 = Utils.resizeRect(destX, destY, baseW, baseH,
				scaley * super.getAnimScaleY(), axis);
		
		int destX1 = r1.x;
		int destW = r1.width;
		int destY1 = r2.y;
		int destH = r2.height;
		
		g.blit(tex, sx, sy, destX1, destY1, srcW, srcH, destW, destH, alpha, transparency_add_mode, color);
	}
	
	/**
	 * Uses the stored fit ratios; with auto-fit off the destination size equals the source size.
	 */
	public void setSourceLayout(int srcX, int srcY, int sourceWidth, int sourceHeight) {
		this.srcX = srcX;
		this.srcY = srcY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		enableAutoFitToScreen(screenFitRatioInWidth > 0,
				screenFitRatioInWidth, screenFitRatioInHeight);
	}
	
	public void setTexture(Texture t){
		this.tex = t;
	}
	
	public void showHideAltImage(boolean show) {
		showAlt = show;
	}
	
	public void stopFrameAnimation() {
		frameAnimTick = -1;
		frameAnimCurFrame = -1;
	}

	@Override
	public boolean update(float deltaTime) {
		if (!visible) {
			return false;
		}
		
		boolean needDraw = false;
		boolean stopAnim = false;
		
		if (super.update(deltaTime)) {
			needDraw = true;
		}
		
		if (frameAnimTick >= 0) {
			frameAnimTick += deltaTime;
			// The tick resets to 0 instead of keeping the overshoot, so a long delta still
			// advances only one frame.
			if (frameAnimTick >= frameAnimInterval) {
				frameAnimTick = 0;
				frameAnimCurFrame++;
				
				// 512 = looping wrap mode
				if (frameAnimWrapMode == 512) {
					// Example: with 4 frames, index 3 steps to 4 and wraps to 0.
					frameAnimCurFrame %= frameAnimSrcRects.size();
				} else {
					// Other wrap modes pass the index to Utils.clamp with bounds 0 and size-1.
					frameAnimCurFrame = Utils.clamp(
							0, frameAnimSrcRects.size()-1, frameAnimCurFrame);
					if (frameAnimCurFrame >= frameAnimSrcRects.size()) {
						stopAnim = true;
					}
				}
			}
			// A running animation requests a redraw on every tick, even when the frame has not
			// changed.
			needDraw = true;
		}
		
		if (stopAnim) {
			stopFrameAnimation();
		} else {
			axis = super.getAnimScaleAxis();
		}
		
		return needDraw;
	}
}
