// Stand-in for the a5game framework (not available): a node showing a frame animation; its owner advances it with cycle(dt).
package a5game.motion;

import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class XAnimationSprite extends XNode {
	private final AnimationElement element;

	public XAnimationSprite(String amPath, String imagePath) {
		this(new AnimationElement(amPath, imagePath));
	}

	public XAnimationSprite(String amPath, String[] imagePaths) {
		this(new AnimationElement(amPath, imagePaths));
	}

	public XAnimationSprite(AnimationFile file, Bitmap[] images) {
		this(new AnimationElement(file, images));
	}

	public XAnimationSprite(AnimationElement e) {
		element = e;
		setContentSize(e.getWidth(), e.getHeight());
	}

	public AnimationElement getAnimationElement() {
		return element;
	}

	/** dt in seconds */
	@Override
	public void cycle(float dt) {
		element.update(dt);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		element.draw(canvas, paint);
	}
}
