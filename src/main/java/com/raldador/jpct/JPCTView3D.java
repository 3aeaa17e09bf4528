/*
 * Base for a scene shown by JPCTSurfaceView; update, afterRender and handleEvent do nothing here
 * and handleEvent declines every event. The surface calls init on its GL thread to bind itself and
 * create a World with full white ambient light, then update and afterRender each frame, and
 * cleanUp when the view is replaced, which empties and drops the World.
 */
package com.raldador.jpct;

import a5game.common.XMotionEvent;

import com.raldador.tools.Debug;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class JPCTView3D {
	protected JPCTSurfaceView gl_surface = null;
	private World world = null;
	
	/** after render*/
	protected void afterRender(float delta) {
		
	}
	
	/** clean up*/
	public void cleanUp() {
		world.removeAll();
		world = null;
		gl_surface = null;
		Debug.logd("RACE_CYCLE", toString() + " is cycled");
	}
	
	/** finalize */
	protected void finalize() throws Throwable {
		super.finalize();
		Debug.logd("RACE_CYCLE", toString() + " is finalized");
	}
	
	/** get frame buffer*/
	public FrameBuffer getFrameBuffer() {
		try {
			// Before init or after cleanUp gl_surface is null, so this prints the trace and
			// returns null.
			return gl_surface.getFrameBuffer();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** get world*/
	public final World getWorld() {
		return world;
	}
	
	/** handle event*/
	public boolean handleEvent(XMotionEvent e) {
		
		return false;
	}
	
	/** init*/
	protected void init(JPCTSurfaceView _gl_surface, FrameBuffer fb) {
		gl_surface = _gl_surface;
		world = new World();
		world.setAmbientLight( 255, 255, 255);
	}

	/** update*/
	public void update(float delta) {
		
	}
}
