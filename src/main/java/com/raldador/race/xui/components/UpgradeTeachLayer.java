/*
 * Tutorial overlay that redraws a chosen node on top of its own layer at the node's screen
 * position. It then draws either its animations, centred on that node, or the nodes given to
 * addChild. A tap inside a fixed rectangle closes it.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XNode;
import a5game.motion.XTeachLayer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Vector;

public class UpgradeTeachLayer extends XTeachLayer {
	XNode	node	= null;
	XActionListener listener	= null;
	Vector<XNode> children = new Vector<XNode>();
	public UpgradeTeachLayer(XNode n, XActionListener l) {
		node = n;
		listener  = l;
	}
	@Override
	public void addChild(XNode child) {
		if (child != null) {
			children.add(child);
		}
	}
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		canvas.save();
		if (node != null) {
			XNode xparent = node.getParent();
			// Adds every ancestor's position so the node lands where it sits on screen.
			while (xparent != null) {
				canvas.translate(xparent.getPosX(), xparent.getPosY());
				xparent = xparent.getParent();
			}
			node.visit(canvas, paint);
			// Leaves the canvas at the node's centre so the anims draw around it; the final
			// restore undoes this.
			canvas.translate(node.getPosX(), node.getPosY());
			canvas.translate(node.getWidth() >> 1, node.getHeight() >> 1);
		}
		if (anims != null) {
			for (AnimationElement ae : anims) {
				ae.cycle();
				ae.draw(canvas);
			}
		} else {
			for (XNode node : children) {
				canvas.save();
				XNode xparent = node.getParent();
				while (xparent != null) {
					canvas.translate(xparent.getPosX(), xparent.getPosY());
					xparent = xparent.getParent();
				}
				node.visit(canvas, paint);
				canvas.restore();
			}
		}

		canvas.restore();
	}
	@Override
	public void handleEvent(XMotionEvent me) {
		if (me.getAction()==MotionEvent.ACTION_UP) {
			// Only a release inside this fixed area ends the lesson; other touches are ignored.
			if (XTool.isPointInRect(me.getX(), me.getY(),86, 58, 144, 128)) {
				is_teach_finished = true;
				removeFromParent();
				if (listener!=null) {
					listener.actionPerformed(null);
				}
			}
		}
	}
}
