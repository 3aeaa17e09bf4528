/*
 * Draws the base layer, then redraws one SelectCell and any animation elements above it,
 * forwarding touches to that cell; handleEvent needs a non-null cell.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XNode;
import a5game.motion.XTeachLayer;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SelectTeachLayer extends XTeachLayer{
	SelectCell cell = null;
	
	 
	public SelectTeachLayer(int type,SelectCell cell) {
		this.cell=cell;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		if(cell!=null){
			canvas.save();
			XNode p=cell.getParent();
			// Adds each ancestor's position so the cell is drawn at its on-screen place.
			while(p!=null){
				canvas.translate(p.getPosX(), p.getPosY());
				p=p.getParent();
			}
			cell.visit(canvas, paint);
			// 绘制动画module
	        if (anims != null)
	            for (AnimationElement anim : anims) {
	                anim.draw(canvas);
	            }
			canvas.restore();
		}
	}
	
	public void handleEvent(XMotionEvent event){
		cell.handleEvent(event);
	}
};
