/*
 * Holds a HUD element's position, alpha, colour, scale and blend mode, plus an optional Animator3D
 * and an action executor, each created lazily on first use. Subclasses draw; update drives the
 * animator and the executor and reports whether anything changed. Screen position is found by
 * walking up the parent chain.
 */
package com.raldador.race.componements;

import com.raldador.jpct.action2d.Action2dBase;
import com.raldador.jpct.action2d.Action2dExecutor;
import com.raldador.race.effects.Animator3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;

/**
 * Base of the 2D race HUD drawn by jPCT blits. Positions are in 854x480 layout units and
 * relative to the parent panel.
 */
public class SAnimComponent {
	protected boolean visible = true;
	protected int alpha = 255;
	protected boolean transparency_add_mode = false;
	protected RGBColor color = new RGBColor(255, 255, 255);
	protected float scalex = 1;
	protected float scaley = 1;

	protected SAnimComponent parent = null;
	private int posX;
	private int posY;
	private Animator3D animator = null;
	private Action2dExecutor executor = null;

	public SAnimComponent(int x, int y) {
		posX = x;
		posY = y;
	}

	/**
	 * Advances the running animation and action; a moving animation sets the position.
	 * Returns true when something changed.
	 */
	public boolean update(float dt) {
		// isMoving is read before the animator advances, so on the frame an animation ends its
		// final position is still copied and the frame counts as changed.
		boolean changed = false;
		if (animator != null) {
			boolean moving = animator.isMoving();
			changed = animator.update(dt) || moving;
			if (moving) {
				SimpleVector p = animator.getPos();
				// The cast truncates toward zero: a position of 426.8 becomes 426.
				setPos((int) p.x, (int) p.y);
			}
		}
		if (executor != null) {
			executor.update(dt);
			// Any executor marks the frame as changed, even when it has no action left.
			changed = true;
		}
		return changed;
	}

	public void draw(FrameBuffer g) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setPos(int x, int y) {
		posX = x;
		posY = y;
	}

	public int getPosX() {
		return posX;
	}

	public int getPosY() {
		return posY;
	}

	public int getWorldPosX() {
		// Adds the offsets up the chain: 10 inside a parent at 100 gives 110. The recursion calls
		// the parent's own override, if it has one.
		return parent == null ? posX : posX + parent.getWorldPosX();
	}

	public int getWorldPosY() {
		return parent == null ? posY : posY + parent.getWorldPosY();
	}

	public void setAlpha(int a) {
		alpha = a;
	}

	public void setColor(int r, int g, int b, int a) {
		// Replaces the colour object rather than changing the old one.
		color = new RGBColor(r, g, b, a);
	}

	public void setScale(float s) {
		scalex = s;
		scaley = s;
	}

	public void setScaleX(float s) {
		scalex = s;
	}

	public float getAnimScaleX() {
		// Without an animator the scale is 1 and the axis is -1.
		return animator == null ? 1 : animator.getScaleX();
	}

	public float getAnimScaleY() {
		return animator == null ? 1 : animator.getScaleY();
	}

	public int getAnimScaleAxis() {
		return animator == null ? -1 : animator.getScaleAxis();
	}

	/** Stops any running animation and returns the animator for a new one. */
	public Animator3D startAnimation(boolean clear) {
		// The one animator is reused; clearAnimation stops whatever it was running before the
		// caller sets up a new animation.
		if (animator == null) {
			animator = new Animator3D();
		}
		animator.clearAnimation();
		return animator;
	}

	public void runAction(Action2dBase action) {
		if (executor == null) {
			// The executor is bound to this component once and then reused.
			executor = new Action2dExecutor(this);
		}
		executor.runAction(action);
	}

	public void additiveEnable() {
		transparency_add_mode = true;
	}
}
