/*
 * Plays a frame animation on a jPCT Object3D, either by setting a new texture name for each frame
 * or by moving a texture matrix across an evenly divided grid image. attachToObject must run
 * before start, stop or update, because setDisplayFrame writes to the object and matrix it stores.
 * A negative tick means stopped; update only advances while tick is 0 or more.
 */
package com.raldador.race.effects;

import com.raldador.race.service.Utils;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;

/** 贴图帧动画
 *  序列帧模式：逐帧切换贴图
 *  tile模式：通过纹理矩阵做纯UV移动，仅支持网格均匀分布的图片
 */
public class TextureFrameAnimation {
	private static final int KFrameModeSequence = 0;
	private static final int KFrameModeTile = 1;

	private int frameMode = KFrameModeSequence;

	private Object3D obj;
	private Matrix mxAnim;

	private int framesInCol;
	private int framesInRow;
	private int totalFrames;
	private float animationInterval;
	private boolean loop;

	private String texKeyName;

	private float tick = -1;
	private int curFrame;

	/** 贴图为tile类型的构造函数
	 * @param framesInCol  每列包含的 帧数
	 * @param framesInRow  每行包含的 帧数
	 * @param totalFrames  总帧数
	 * @param animationInterval 每帧之间的间隔
	 * @param loop 是否循环播放
	 */
	public TextureFrameAnimation(int framesInCol, int framesInRow, int totalFrames,
			float animationInterval, boolean loop) {
		// A grid image can hold at most its cell count, so with 4 and 2 any totalFrames above 8
		// throws.
		if (totalFrames > framesInCol * framesInRow)
			throw new IllegalArgumentException();

		frameMode = KFrameModeTile;
		this.framesInCol = framesInCol;
		this.framesInRow = framesInRow;
		this.totalFrames = totalFrames;
		this.animationInterval = animationInterval;
		this.loop = loop;
	}

	/**贴图为序列帧的构造函数
	 * @param texKeyName  贴图名称
	 * @param totalFrames  总帧数
	 * @param animationInterval 每帧之间的间隔
	 * @param loop 是否循环播放
	 */
	public TextureFrameAnimation(String texKeyName, int totalFrames, float animationInterval,
			boolean loop) {
		frameMode = KFrameModeSequence;
		this.texKeyName = texKeyName;
		this.totalFrames = totalFrames;
		this.animationInterval = animationInterval;
		this.loop = loop;
	}

	private void setDisplayFrame(int frame) {
		// Out-of-range frames snap to the nearest end, so frame 8 of 8 shows frame 7.
		frame = Utils.clamp(0, totalFrames - 1, frame);

		if (frameMode == KFrameModeSequence) {
			String imgFileName = Utils.getSequenceFileName(texKeyName, frame);
			obj.setTexture(imgFileName);
		} else {
			// Example: framesInCol 4, framesInRow 2, frame 5 gives x 1 and y 1, so the offset is
			// (0.25, 0.5).
			int x = frame % framesInCol;
			int y = frame / framesInCol;

			float tx = x * 1.0f / framesInCol;
			float ty = y * 1.0f / framesInRow;

			// Row 3 is the translation row of the jPCT matrix, so only the UV offset changes and
			// the scale set in attachToObject is kept.
			mxAnim.setRow(3, tx, ty, 0, 1);
		}

	}

	/** 在调用update()之前必须调用此函数
	 * @param obj
	 */
	public void attachToObject(Object3D obj) {
		this.obj = obj;

		if (frameMode == KFrameModeSequence) {
			obj.setTextureMatrix(null);
		} else {
			mxAnim = new Matrix();
			obj.setTextureMatrix(mxAnim);

			// Scaling UVs by 1/framesInCol and 1/framesInRow makes the texture show exactly one
			// grid cell.
			mxAnim.set(0, 0, 1.0f / framesInCol);
			mxAnim.set(1, 1, 1.0f / framesInRow);
		}

		this.stop();
	}

	public boolean isAnimating() {
		return tick >= 0;
	}

	public void start() {
		tick = 0;
		curFrame = 0;
		setDisplayFrame(curFrame);
	}

	public void stop() {
		tick = -1;
		curFrame = 0;
		setDisplayFrame(curFrame);
	}

	/** 推进动画，未播放时不做任何事
	 * @param dt
	 */
	public void update(float dt) {
		boolean finished = false;

		if (tick < 0) {
			return;
		}

		tick += dt;

		// Tick goes back to 0 instead of subtracting the interval, so leftover time is dropped and
		// each call advances at most one frame.
		if (tick >= animationInterval) {
			tick = 0;
			++curFrame;

			if (loop) {
				// With totalFrames 0 this modulo throws ArithmeticException.
				curFrame %= totalFrames;
			} else {
				if (curFrame >= totalFrames) {
					finished = true;
				}
			}

			setDisplayFrame(curFrame);
		}

		// A finished non-looping run shows the clamped last frame, and then stop sets frame 0
		// within the same call.
		if (finished) {
			stop();
		}
	}

}
