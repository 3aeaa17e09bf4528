// Stand-in for the a5game framework (not available): one playing frame animation of an AnimationFile.
package a5game.lucidanimation;

import a5game.common.XTextureCache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class AnimationElement {
	private static final Paint defaultPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final AnimationFile file;
	private final Bitmap[] images;
	private AnimationDelegate delegate;
	private ArrayList<int[]> frames;
	private int frame;
	private float ms;
	private boolean loop, playing;
	private int posX, posY;

	public AnimationElement(String amPath, String imagePath) {
		this(amPath, new String[] { imagePath });
	}

	public AnimationElement(String amPath, String[] imagePaths) {
		this(new AnimationFile(), new Bitmap[imagePaths.length]);
		file.load(amPath);
		for (int i = 0; i < imagePaths.length; i++) {
			images[i] = XTextureCache.getInstance().getBitmap(imagePaths[i]);
		}
	}

	public AnimationElement(AnimationFile file, Bitmap[] images) {
		this.file = file;
		this.images = images;
	}

	public void startAnimation(int index) {
		startAnimation(index, true);
	}

	/** Plays from the first frame. */
	public void startAnimation(int index, boolean loop) {
		frames = file.frames(index);
		this.loop = loop;
		frame = 0;
		ms = 0;
		playing = true;
	}

	/** Stops and hides the animation. */
	public void stopAnimation() {
		playing = false;
		frames = null;
	}

	public void setDelegate(AnimationDelegate d) {
		delegate = d;
	}

	/** One tick of the 30 fps loop. */
	public void cycle() {
		update(1 / 30f);
	}

	/** Advances by dt seconds; at the end of each play the delegate is told. */
	public void update(float dt) {
		if (!playing) {
			return;
		}
		ms += dt * 1000;
		while (frames.isEmpty() || ms >= frames.get(frame)[8]) {
			if (!frames.isEmpty()) {
				ms -= frames.get(frame)[8];
			}
			if (++frame >= frames.size()) {
				if (loop && !frames.isEmpty()) {
					frame = 0;
				} else {
					frame = Math.max(0, frames.size() - 1);
					playing = false;
				}
				if (delegate != null) {
					delegate.onAnimationFinish(this);
				}
				return;
			}
		}
	}

	public void draw(Canvas canvas) {
		draw(canvas, defaultPaint);
	}

	public void draw(Canvas canvas, Paint paint) {
		ArrayList<int[]> fs = frames;
		if (fs == null || fs.isEmpty()) {
			return;
		}
		int[] f = fs.get(Math.min(frame, fs.size() - 1));
		Bitmap b = f[1] < images.length ? images[f[1]] : null;
		if (b != null) {
			int x = posX + f[6], y = posY + f[7];
			canvas.drawBitmap(b, new Rect(f[2], f[3], f[2] + f[4], f[3] + f[5]), new Rect(x, y, x + f[4], y + f[5]), paint);
		}
	}

	public void setPosX(int x) {
		posX = x;
	}

	public void setPosY(int y) {
		posY = y;
	}

	/** Size of the area all frames of the file cover. */
	public int getWidth() {
		return file.right - file.left;
	}

	public int getHeight() {
		return file.bottom - file.top;
	}
}
