// Stand-in for the a5game framework (not available): a tutorial overlay that darkens the screen and shows one button above it.
package a5game.motion;

import a5game.common.Common;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public class XTeachLayer extends XNode {
	protected Vector<AnimationElement> anims;
	protected boolean is_teach_finished;
	private XButton target;

	protected XTeachLayer() {
	}

	/** type: 0, the only one used */
	public XTeachLayer(int type, XButton target) {
		this.target = target;
	}

	public void addAnim(AnimationElement e) {
		if (anims == null) {
			anims = new Vector<AnimationElement>();
		}
		anims.add(e);
	}

	/** Takes all input while shown; taps reach the highlighted button. */
	public void handleEvent(XMotionEvent e) {
		if (target != null) {
			target.handleEvent(e);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int oldColor = paint.getColor();
		int a = paint.getAlpha();
		paint.setColor(0xff000000);
		paint.setAlpha(a * 3 / 5);
		canvas.drawRect(-posX, -posY, Common.viewWidth - posX, Common.viewHeight - posY, paint);
		paint.setColor(oldColor);
		if (target != null) {
			canvas.save();
			for (XNode p = target.getParent(); p != null; p = p.getParent()) {
				canvas.translate(p.getPosX(), p.getPosY());
			}
			target.visit(canvas, paint);
			canvas.translate(target.getPosX() + target.getWidth() / 2, target.getPosY() + target.getHeight() / 2);
			if (anims != null) {
				for (AnimationElement ae : anims) {
					ae.cycle();
					ae.draw(canvas);
				}
			}
			canvas.restore();
		}
	}
}
