/*
 * Base UI node that keeps an optional XGSGameStateBase owner. removeFromParent first detaches the
 * node from that owner and then from its scene parent, and cleanup drops the reference. Subclasses
 * override cycle and handleEvent, whose defaults do nothing and return false.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;

public class ComponentBase  extends XNode{
	XGSGameStateBase xgs = null;
	
	public ComponentBase(XGSGameStateBase _xgs){
		super();
		setXGS(_xgs);
	}
	
	public ComponentBase(){
		this(null);
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Logs each component as it is garbage-collected.
		Debug.loge("race_cycle", "component " + this + " cycled");
		super.finalize();
	}
	
	public void cycle(float delta){
		
	}
	
	public void setXGS(XGSGameStateBase _xgs){
		xgs = _xgs;
	}
	
	public XGSGameStateBase getXGS(){
		return xgs;
	}
	
	@Override
	public void cleanup(){
		super.cleanup();
		xgs = null;
	}
	
	@Override
	public void removeFromParent() {
		if(xgs != null){
			xgs.removeChild(this);
		}
		super.removeFromParent();
	}
	
	public boolean handleEvent(XMotionEvent event){
		return false;
	}
}
