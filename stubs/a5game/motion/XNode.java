// Stand-in for the a5game framework (not available): a node of the 2D scene graph drawn on an
// Android Canvas. Children sit at positions relative to this node's position point.
package a5game.motion;

import a5game.common.XPoint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;

public class XNode extends XMotionNode {
	XNode parent;
	final ArrayList<XNode> children = new ArrayList<XNode>();
	float posX, posY;
	int width, height;
	float anchorX, anchorY;
	protected float scaleX = 1, scaleY = 1;
	/** degrees, clockwise */
	protected float rotation;
	float alpha = 1;
	/** RGB */
	int color = 0xffffff;
	boolean visible = true;
	Rect clipRect;
	int zOrder;
	int tag;

	public XNode() {
	}

	public void init() {
	}

	/** Called when the node is removed: stops its motions and cleans up the children. */
	public void cleanup() {
		stopAllMotions();
		for (XNode c : snapshot()) {
			c.cleanup();
		}
	}

	public void onEnter() {
	}

	public void cycle(float dt) {
	}

	public void addChild(XNode child) {
		addChild(child, 0);
	}

	public void addChild(XNode child, int z) {
		addChild(child, z, 0);
	}

	/** Children draw in ascending z, in insertion order for equal z. */
	public void addChild(XNode child, int z, int tag) {
		if (child.parent != null) {
			child.parent.detach(child);
		}
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		insert(child);
		child.onEnter();
	}

	private void insert(XNode child) {
		synchronized (children) {
			int i = children.size();
			while (i > 0 && children.get(i - 1).zOrder > child.zOrder) {
				i--;
			}
			children.add(i, child);
		}
	}

	private boolean detach(XNode child) {
		synchronized (children) {
			if (!children.remove(child)) {
				return false;
			}
		}
		child.parent = null;
		return true;
	}

	public void removeChild(XNode child) {
		if (child != null && detach(child)) {
			child.cleanup();
		}
	}

	public void removeAllChild() {
		for (XNode c : snapshot()) {
			removeChild(c);
		}
	}

	/** Does nothing when not attached. */
	public void removeFromParent() {
		if (parent != null) {
			parent.removeChild(this);
		}
	}

	public XNode getParent() {
		return parent;
	}

	XNode[] snapshot() {
		synchronized (children) {
			return children.toArray(new XNode[children.size()]);
		}
	}

	/** Draws this node and its subtree at its place relative to the canvas's current origin. */
	public void visit(Canvas canvas, Paint paint) {
		if (!visible || scaleX == 0 || scaleY == 0) {
			return;
		}
		float a = alpha;
		for (XNode p = parent; p != null; p = p.parent) {
			a *= p.alpha;
		}
		int oldAlpha = paint.getAlpha();
		int save = canvas.save();
		canvas.translate(posX, posY);
		if (rotation != 0) {
			canvas.rotate(rotation);
		}
		if (scaleX != 1 || scaleY != 1) {
			canvas.scale(scaleX, scaleY);
		}
		if (clipRect != null) {
			Rect r = new Rect(clipRect);
			r.sort();
			canvas.clipRect(r);
		}
		XNode[] kids = snapshot();
		int i = 0;
		for (; i < kids.length && kids[i].zOrder < 0; i++) {
			kids[i].visit(canvas, paint);
		}
		paint.setAlpha(Math.round(255 * a));
		draw(canvas, paint);
		for (; i < kids.length; i++) {
			kids[i].visit(canvas, paint);
		}
		paint.setAlpha(oldAlpha);
		canvas.restoreToCount(save);
	}

	/** Draws this node's own content in local coordinates; a plain node has none. */
	public void draw(Canvas canvas, Paint paint) {
	}

	public void setPos(float x, float y) {
		posX = x;
		posY = y;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public void setPosX(float x) {
		setPos(x, posY);
	}

	public void setPosY(float y) {
		setPos(posX, y);
	}

	public XPoint getPosition() {
		return new XPoint(posX, posY);
	}

	/** unscaled */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setContentSize(int w, int h) {
		width = w;
		height = h;
	}

	/** Moves only this node's own content: it is drawn from (-ax*w, -ay*h). */
	public void setAnchorPoint(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	/** 0..1, applied to the whole subtree */
	public void setAlpha(float a) {
		alpha = Math.max(0, Math.min(1, a));
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean getVisible() {
		return visible;
	}

	/** Clips this node and its children; local coordinates, before the anchor. */
	public void setClipRect(Rect r) {
		clipRect = r;
	}

	public void setzOrder(int z) {
		zOrder = z;
		XNode p = parent;
		if (p != null) {
			synchronized (p.children) {
				if (p.children.remove(this)) {
					p.insert(this);
				}
			}
		}
	}

	/** RGB; the alpha byte is ignored. */
	public void setColor(int rgb) {
		color = rgb & 0xffffff;
	}

	public void runMotion(XMotion m) {
		XMotionManager.sharedActionManager().add(m, this);
	}

	/** Their delegates are not called. */
	public void stopAllMotions() {
		XMotionManager.sharedActionManager().removeAll(this);
	}
}
