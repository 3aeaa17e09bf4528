/*
 * A single textured quad that can play a sprite‑sheet animation, a scale animation, or both. Setup
 * methods attach the texture or animations. play or startScaleAnimation shows the quad. update
 * advances whichever animations exist and hides the quad once both have finished and any dismiss
 * delay has run out.
 */
package com.raldador.race.effects;

import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PlaneAnimEffect extends Object3D {
	private static final long serialVersionUID = 7859659166890811961L;
	private TextureFrameAnimation animFrame;
	private Animator3D animTransform;
	
	private boolean active;
	/**
	 * A negative value means no delay. The countdown runs only while the value is at least 0, so
	 * once it goes negative it stays negative.
	 */
	private float dismissDelay = -1.f;
	
	public PlaneAnimEffect(float width, float height, float u, float v, float z) {
		super(2);
		
		// The quad is centred on (u, v) in the plane at z. With width 2, height 1 and u = v = 0,
		// the corners are at x ±1, y ±0.5.
		SimpleVector point1 = new SimpleVector(-0.5f * width + u, 0.5f * height + v, z);
		SimpleVector point2 = new SimpleVector(-0.5f * width + u, -0.5f * height + v, z);
		SimpleVector point3 = new SimpleVector(0.5f * width + u, -0.5f * height + v, z);
		SimpleVector point4 = new SimpleVector(0.5f * width + u, 0.5f * height + v, z);
		addTriangle(point3, 1, 0, point2, 0, 0, point1, 0, 1);
		addTriangle(point3, 1, 0, point1, 0, 1, point4, 1, 1);
		

		setTransparency(255);
		setCulling(false);
		build();
		
		// The quad stays hidden until play or startScaleAnimation, and isPlaying simply reports
		// this visibility.
		setVisibility(false);
	}
	
	public boolean isPlaying() {
		return getVisibility();
	}
	
	public void play() {
		active = true;
		setVisibility(true);
		if (animFrame != null) {
			animFrame.start();
		}
	}
	
	public void setDismissDelay(float delay) {
		dismissDelay = delay;
	}
	
	public void setSingleTexture(String textureName) {
		TextureCache3D.addTexture(textureName);
		setTexture(textureName);
	}
	
	/**
	 * This replaces any earlier frame animation. The new one is created stopped and starts only
	 * when play is called.
	 */
	public void setTextureAnimation(String textureName, int cols, int rows, int frameSize, float interval, boolean loop) {
		TextureCache3D.addTexture(textureName);
		setTexture(textureName);
		animFrame = new TextureFrameAnimation(cols, rows,
				frameSize,
				interval, loop);
		animFrame.attachToObject(this);
		animFrame.stop();
	}
	
	public void startScaleAnimation(float from, float to, float during, int type1, int type2) {
		if (animTransform == null) {
			animTransform = new Animator3D();
		}
		animTransform.zoom(from, to, during, type1, type2);
		
		active = true;
		setVisibility(true);
	}
	
	public void stop() {
		active = false;
		setVisibility(false);
		
		if (animFrame != null) {
			animFrame.stop();
		}
		if (animTransform != null) {
			animTransform.clearAnimation();
		}
	}

	public void update(float tpf) {
		if (active) {
			boolean frameAnimating = false;
			if (animFrame != null) {
				animFrame.update(tpf);
				frameAnimating = animFrame.isAnimating();
			}
			
			boolean transformAnimating = false;
			if (animTransform != null) {
				animTransform.update(tpf);
				transformAnimating = animTransform.isAnimating();
				
				// Only the X scale is applied, uniformly, and negative values are clamped to 0.
				float scale = animTransform.getScaleX();
				if (scale < 0.f) {
					scale = 0.f;
				}
				setScale(scale);
			}
			
			if (dismissDelay >= 0.f) {
				dismissDelay -= tpf;
			}
			
			// The quad stops once no animation is running and the delay has gone negative. With a
			// delay of 0.5 and tpf 0.2 the delay reads 0.3, 0.1, then −0.1, so stop comes on the
			// third update. With no animations and no delay, stop comes on the first update.
			if (!frameAnimating && !transformAnimating && dismissDelay < 0.f) { 
				stop();
			}
		}
	}
}
