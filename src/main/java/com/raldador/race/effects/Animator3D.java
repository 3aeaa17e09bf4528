/*
 * Drives three independent tweens: position, X/Y scale and a single rotation angle. A caller
 * starts each one with move, zoom or rotate, then advances them by calling update with each
 * frame's elapsed time. Each channel keeps its own start, end, duration, delay, ease and wrap
 * state, and its elapse field doubles as the running flag, with -1 meaning idle. update computes
 * new values into local copies, commits only the channels that advanced, and calls clearAnimation
 * once every channel is idle. getPos, getScaleX/Y and getRotation keep their last values after the
 * animation ends.
 */
package com.raldador.race.effects;

import com.raldador.race.service.Utils;
import com.threed.jpct.SimpleVector;

/**
 * 三维动画：移动、旋转、缩放
 * 示例：
 * 1,移动 : 
 *     animator.move(start_pos, end_pos, duration, ease_type, wrap_mode);<br>
 * 2,旋转 : 
 *     animator.rotate(startAngle, endAngle, duration, ease_type, wrap_mode);<br>
 * 3,缩放 : 
 *     animator.zoom(startScale, endScale, duration, ease_type, wrap_mode);<br>
 */
public class Animator3D {
	/**
	 * Bit flags OR-ed into animType by move, zoom and rotate; update tests each bit, and
	 * clearAnimation resets the mask to Anim_Type_None.
	 */
	private final static int Anim_Type_None = 0;
	private final static int Anim_Type_Move = 1;
	private final static int Anim_Type_Scale = 2;
	private final static int Anim_Type_Rotate = 4;

	/**
	 * Ease codes passed on to Utils.interpolate; update itself also handles Ease_BackAndForth when
	 * a cycle ends and Ease_Iterative for movement.
	 */
	public final static int Ease_Linear = 0;
	public final static int Ease_SlowDown = 1;
	public final static int Ease_Elastic = 3;
	public final static int Ease_Bounce = 4;
	public final static int Ease_Back = 5;
	public final static int Ease_Back_In = 6;
	public final static int Ease_BackAndForth = 7;
	public final static int Ease_Iterative = 8; // iterate end position.

	/**
	 * Wrap codes sit in the high byte so zoom can carry a repeat count in the low byte of the same
	 * int. update compares wrap modes with ==, so Wrap_Default and Wrap_Once behave alike: the
	 * channel stops where its last frame left it.
	 */
	public final static int Wrap_Default = 0;
	public final static int Wrap_Once = 0x100; // play once and stop on end
	public final static int Wrap_Loop = 0x200; // restart with same direction
	public final static int Wrap_ClampForever = 0x300; // no more operation
														// until changes
														// triggered

	private int animType = Anim_Type_None;

	/**
	 * Elapsed seconds in the current move cycle, or -1 when no move is running; isMoving and
	 * isAnimating read it as the running flag.
	 */
	private float moveElapse;
	private SimpleVector curPos;
	private SimpleVector moveStartPos;
	private SimpleVector moveEndPos;
	private float moveDuration = 0;
	private int moveEaseType;
	private int moveWrapMode;
	/**
	 * Only its x component is used, as the rate for Ease_Iterative; the short move overload passes
	 * SimpleVector.ORIGIN, which makes that rate zero.
	 */
	private SimpleVector moveEaseParam;
	private float moveDelay;

	/**
	 * Only stored by the ten-argument zoom and returned by getScaleAxis; update scales X and Y
	 * without reading it.
	 */
	private int zoomAxis = -1;
	private float zoomElapse;
	
	private float curScaleX;
	private float curScaleY;
	private float zoomStartScaleX;
	private float zoomEndScaleX;
	private float zoomStartScaleY;
	private float zoomEndScaleY;
	private float zoomDuration = 0;
	private int zoomEaseType;
	private int zoomWrapMode;
	private float zoomEaseParam;
	private float zoomDelay;
	/**
	 * Remaining repeats taken from the low byte of the zoom wrap mode; zero with Wrap_Loop means
	 * looping without end.
	 */
	private int zoomWrapParam;

	private float rotateStartAngle;
	private float rotateEndAngle;
	private float rotateDuration = 0;
	private int rotateEaseType;
	private int rotateWrapMode;
	private float rotateEaseParam;
	private float rotateDelay;
	private float rotateElapse;
	private float curRotate;

	public Animator3D() {
		moveElapse = -1;
		zoomElapse = -1;
		curPos = new SimpleVector();
		curRotate = 0;
		curScaleX = curScaleY= 1;
		rotateElapse = -1;
	}

	/**
	 * Zeroes durations and delays but leaves curPos, the scales and curRotate untouched, so the
	 * getters still report the last values.
	 */
	public void clearAnimation() {
		animType = Anim_Type_None;

		moveElapse = -1;
		moveDuration = 0;
		moveDelay = 0;

		zoomElapse = -1;
		zoomDuration = 0;
		zoomDelay = 0;

		rotateElapse = -1;
		rotateDuration = 0;
		rotateDelay = 0;
	}

	/**
	 * Returns the internal vector itself, so a caller holding it sees every later update.
	 */
	public SimpleVector getPos() {
		return curPos;
	}

	public float getRotation() {
		return curRotate;
	}

	public int getScaleAxis() {
		return zoomAxis;
	}

	public float getScaleX() {
		return curScaleX;
	}

	public float getScaleY() {
		return curScaleY;
	}

	public boolean isAnimating() {
		return moveElapse >= 0 || zoomElapse >= 0 || rotateElapse >= 0;
	}

	public boolean isMoving() {
		return moveElapse >= 0;
	}

	public boolean isRotating() {
		return rotateElapse >= 0;
	}

	public boolean isZooming() {
		return zoomElapse >= 0;
	}

	public void move(SimpleVector startCoord, SimpleVector endCoord,
			float duration, int ease_type, int wrap_mode) {
		move(startCoord, endCoord, duration, ease_type, wrap_mode,
				SimpleVector.ORIGIN, 0F);
	}

	/**
	 * The caller's start and end vectors are held by reference, so changing them later alters a
	 * running move; curPos gets a copy of the start values. A duration of zero or less leaves the
	 * channel idle but still jumps curPos to the start.
	 */
	public void move(SimpleVector startCoord, SimpleVector endCoord,
			float duration, int ease_type, int wrap_mode,
			SimpleVector ease_param, float delay) {
		moveStartPos = startCoord;
		moveEndPos = endCoord;
		moveDuration = duration;
		moveEaseType = ease_type;
		moveWrapMode = wrap_mode;
		moveEaseParam = ease_param;
		moveDelay = delay;
		animType |= Anim_Type_Move;
		moveElapse = duration > 0 ? 0 : -1;

		curPos.set(moveStartPos);
	}

	public void rotate(float startAngle, float endAngle, float duration,
			int ease_type, int wrap_mode) {
		rotate(startAngle, endAngle, duration, ease_type, wrap_mode, 0, 0);
	}

	/**
	 * As with move, a non-positive duration leaves rotation idle but still sets curRotate to the
	 * start angle.
	 */
	public void rotate(float startAngle, float endAngle, float duration,
			int ease_type, int wrap_mode, float ease_param, float delay) {
		rotateStartAngle = startAngle;
		rotateEndAngle = endAngle;
		rotateDuration = duration;
		rotateEaseType = ease_type;
		rotateWrapMode = wrap_mode;
		rotateEaseParam = ease_param;
		rotateDelay = delay;
		animType |= Anim_Type_Rotate;
		rotateElapse = duration > 0 ? 0 : -1;

		curRotate = rotateStartAngle;
	}

	/*
	 * dt: delta of time;
	 */
	public boolean update(float dt) {
		if (!isAnimating())
			return false;

		boolean moveUpdated = false;
		boolean zoomUpdated = false;
		boolean rotateUpdated = false;
		
		// Channels work on copies and commit only if they advanced this tick; the restart calls
		// below also write the cur fields directly.
		SimpleVector pos = new SimpleVector(curPos);
		float scaleX = curScaleX;
		float scaleY = curScaleY;
		float angle = curRotate;

		if (((animType & Anim_Type_Move) == Anim_Type_Move)
				&& moveDuration > 0) {
			// While a delay remains the tick only shrinks it; even the tick that brings it to zero
			// does not advance moveElapse, so motion starts on the next call.
			if (moveDelay > 0) {
				moveDelay -= dt;
			} else {
				moveElapse += dt;

				float progress = moveElapse / moveDuration;
				if (progress >= 1) {
					// move resets moveElapse to 0 and curPos to the start; moveDelay is zero or
					// negative here, so repeats start without the initial delay.
					if (moveWrapMode == Wrap_Loop) {
						pos.set(moveStartPos);
						move(moveStartPos, moveEndPos, moveDuration,
								moveEaseType, moveWrapMode, moveEaseParam,
								moveDelay);
					} else {
						// Wrap_ClampForever snaps to the end point and Ease_BackAndForth then
						// overrides that with the start; otherwise pos keeps the previous frame's
						// value, short of moveEndPos. Zeroing moveDuration stops this branch from
						// running again.
						if (moveWrapMode == Wrap_ClampForever)
							pos.set(moveEndPos);

						if (moveEaseType == Ease_BackAndForth)
							pos.set(moveStartPos);
						moveElapse = -1;
						moveDuration = 0;
					}
				} else if (moveEaseType == Ease_Iterative) {
					float easeParam = moveEaseParam.x;
					pos = Utils.lerp(curPos, moveEndPos, moveElapse * easeParam);
				} else {
					// Movement always passes 0 as the ease parameter, while zoom and rotate pass
					// their stored one.
					pos.x = Utils.lerp(moveStartPos.x, moveEndPos.x,
							Utils.interpolate(progress, moveEaseType, 0.0f));
					pos.y = Utils.lerp(moveStartPos.y, moveEndPos.y,
							Utils.interpolate(progress, moveEaseType, 0.0f));
					pos.z = Utils.lerp(moveStartPos.z, moveEndPos.z,
							Utils.interpolate(progress, moveEaseType, 0.0f));
				}
				moveUpdated = true;
			}
		}

		if (((animType & Anim_Type_Scale) == Anim_Type_Scale)
				&& zoomDuration > 0) {
			if (zoomDelay > 0) {
				zoomDelay -= dt;
			} else {
				zoomElapse += dt;

				float progress = zoomElapse / zoomDuration;
				if (progress >= 1) {
					// A repeat count n gives n + 1 plays: Wrap_Loop | 2 restarts as Wrap_Loop | 1,
					// then as Wrap_Once, and the third end stops. With count 0 the restart keeps
					// Wrap_Loop forever. The spent zoomDelay is passed on, so repeats have no
					// delay.
					if (zoomWrapMode == Wrap_Loop) {
						scaleX = zoomStartScaleX;
						scaleY = zoomStartScaleY;

						if (zoomWrapParam > 0) {
							zoomWrapParam--;

							// 剩余次数用完后只再播放一次
							zoom(zoomAxis, zoomStartScaleX, zoomEndScaleX,
									zoomStartScaleY, zoomEndScaleY,
									zoomDuration, zoomEaseType,
									zoomWrapParam > 0 ? (zoomWrapMode | zoomWrapParam)
											: Wrap_Once, zoomEaseParam, zoomDelay);
						} else {
							zoom(zoomAxis, zoomStartScaleX, zoomEndScaleX,
									zoomStartScaleY, zoomEndScaleY,
									zoomDuration, zoomEaseType, Wrap_Loop, zoomEaseParam, zoomDelay);
						}
					} else {
						// Same stopping rules as movement: clamp to the end scales, BackAndForth
						// returns to the start scales, otherwise the last frame's scales remain.
						if (zoomWrapMode == Wrap_ClampForever) {
							scaleX = zoomEndScaleX;
							scaleY = zoomEndScaleY;
						}

						if (zoomEaseType == Ease_BackAndForth) {
							scaleX = zoomStartScaleX;
							scaleY = zoomStartScaleY;
						}
						zoomElapse = -1;
						zoomDuration = 0;
					}
				} else {
					float interpolatedProgress = Utils.interpolate(progress,
							zoomEaseType, zoomEaseParam);
					scaleX = Utils.lerp(zoomStartScaleX, zoomEndScaleX,
							interpolatedProgress);
					scaleY = Utils.lerp(zoomStartScaleY, zoomEndScaleY,
							interpolatedProgress);
				}
				zoomUpdated = true;
			}
		}

		if (((animType & Anim_Type_Rotate) == Anim_Type_Rotate)
				&& rotateDuration > 0) {
			if (rotateDelay > 0) {
				rotateDelay -= dt;
			} else {
				rotateElapse += dt;
				float progress = rotateElapse / rotateDuration;
				if (progress >= 1) {
					// Restarts like movement: rotate resets rotateElapse and curRotate, and the
					// spent delay means no pause between repeats.
					if (rotateWrapMode == Wrap_Loop) {
						angle = rotateStartAngle;
						rotate(rotateStartAngle, rotateEndAngle, rotateDuration,
								rotateEaseType, rotateWrapMode, rotateEaseParam, rotateDelay);
					} else {
						if (rotateWrapMode == Wrap_ClampForever) {
							angle = rotateEndAngle;
						}

						if (rotateEaseType == Ease_BackAndForth) {
							angle = rotateStartAngle;
						}
						rotateElapse = -1;
						rotateDuration = 0;
					}
				} else {
					float interpolatedProgress = Utils.interpolate(progress,
							rotateEaseType, rotateEaseParam);
					angle = Utils.lerp(rotateStartAngle, rotateEndAngle,
							interpolatedProgress);
				}
				rotateUpdated = true;
			}
		}
		
		if (moveUpdated) {
			curPos.set(pos);
		}
		
		if (zoomUpdated) {
			curScaleX = scaleX;
			curScaleY = scaleY;
		}
		
		if (rotateUpdated) {
			curRotate = angle;	
		}
				
		// Once the last channel finishes, the mask and delays are reset so the next update returns
		// false at once.
		if (!isAnimating()) {
			clearAnimation();
		}		

		return isAnimating();
	}

	public void zoom(float startScale, float endScale, float duration,
			int easeType, int wrapMode) {
		zoom(-1, startScale, endScale, duration, easeType, wrapMode, 0, 0);
	}

	// wrapMode: 高8位为循环方式，低8位为剩余循环次数
	public void zoom(int axis, float startScaleX, float endScaleX, float startScaleY, float endScaleY,
			float duration, int easeType, int wrapMode, float easeParam, float delay) {
		// Scales take their start values at once, even when a non-positive duration leaves the
		// channel idle.
		zoomAxis = axis;
		zoomStartScaleX = startScaleX;
		zoomEndScaleX = endScaleX;
		curScaleX = zoomStartScaleX;

		zoomStartScaleY = startScaleY;
		zoomEndScaleY = endScaleY;
		curScaleY = zoomStartScaleY;
		
		zoomDuration = duration;
		zoomEaseType = easeType;
		// Example: Wrap_Loop | 3 (0x203) splits into mode 0x200 and a repeat count of 3.
		zoomWrapMode = wrapMode & 0xFF00;
		zoomWrapParam = wrapMode & 0xFF;
		zoomEaseParam = easeParam;
		zoomDelay = delay;
		animType |= Anim_Type_Scale;
		zoomElapse = duration > 0 ? 0 : -1;
	}
	
	/**
	 * Uses the same start and end for X and Y through the per-axis overload.
	 */
	public void zoom(int axis, float startScale, float endScale, float duration,
			int easeType, int wrapMode, float easeParam, float delay) {
		zoom(-1, startScale, endScale, startScale, endScale, duration,
				easeType, wrapMode, 0, 0);
	}
}
