/*
 * Hosts a jPCT scene on an Android GL surface and acts as its own renderer. replaceView3D cleans
 * up the current view and records the next one. onDrawFrame, on the GL thread and under the same
 * lock, swaps the next view in by making a fresh FrameBuffer and calling its init. Each frame then
 * clears, updates the view with a clamped time step, renders its World, calls afterRender and
 * displays. onSurfaceChanged keeps the GL handle and remakes the frame buffer at ScreenManager's
 * size, not at the width and height passed in.
 */
package com.raldador.jpct;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.util.AAConfigChooser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class JPCTSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
	
	public static boolean USE_OPENGLES_2 = false;
	
	/** The frame buffer */
	FrameBuffer fb = null;
	
	/** 3D View */
	JPCTView3D view = null;
	
	/** handler */
	Handler handler = null;
	
	/** time stamp */
	long timestamp = -1;
	
	/**frame count */
	int frame_count = 0;
	
	/** total time*/
	float total_time = 0;
	
	/** GL10 */
	GL10 global_gl;
	
	/** sync_object */
	Object syn_object = new Object();
	
	/** next view */
	JPCTView3D next_view = null;
	
	public JPCTSurfaceView(Context context) {
		super(context);
		init();
	}
	
	/** create new frame buffer  */
	private void newFrameBuffer() {
		GL10 gl = global_gl;
		if (USE_OPENGLES_2) {
			gl = null;
		}
		// Disposing the old buffer first frees its GL resources; this runs on every surface change
		// and every view swap.
		if (fb != null) {
			fb.dispose();
			fb = null;
		}
		fb = new FrameBuffer(gl, ScreenManager.sharedScreenManager().getIntOrgWidth(), ScreenManager.sharedScreenManager().getIntOrgHeight());
	}
	
	/** clean up*/
	public void cleanUp() {
		
	}
	
	/** get frame buffer*/
	public FrameBuffer getFrameBuffer() {
		return fb;
	}

	/** init all*/
	public void init() {
		Config.maxPolysVisible = 5000;
		Config.farPlane = 2000;
		Config.glTransparencyMul = 0.1F;
		Config.glTransparencyOffset = 0.1F;
		Config.useVBO = false;
		Config.collideOffset = 100;
		// This second pair of transparency values overrides the first, so 1/256 is what takes
		// effect.
		Config.glTransparencyMul = 1f/256f;
        Config.glTransparencyOffset = 1f/256f;
        Config.skipDefaultShaders = true;
        
		Texture.defaultToMipmapping(false);
		Texture.defaultTo4bpp(false);
		
		handler = new Handler();
		
		if (USE_OPENGLES_2) {
			this.setEGLContextClientVersion(2);
			this.setEGLConfigChooser(new AAConfigChooser(this));
		} else {
			this.setEGLConfigChooser( new GLSurfaceView.EGLConfigChooser() { 
			    public EGLConfig chooseConfig( EGL10 egl, EGLDisplay display ) { 
				      // Asks EGL for one config with at least a 16-bit depth buffer and takes the
				      // first match.
				      int[] attr = { 
				         EGL10.EGL_DEPTH_SIZE, 16, 
				         EGL10.EGL_NONE 
				       }; 
				      EGLConfig[] configs = new EGLConfig[1]; 
				      int[] result = new int[1]; 
				      egl.eglChooseConfig( display, attr, configs, 1, result ); 
				      return configs[0]; 
				    } 
			}); 
		}
		
		// setRenderer starts the GL thread, so the EGL version and config chooser must be set
		// before it.
		this.setRenderer(this);
	}

	/** On draw frame*/
	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (syn_object) {
			// The view changes only here on the GL thread, so init sees a live context and a fresh
			// buffer; a null next_view leaves black frames.
			if (next_view != view) {
				newFrameBuffer();
				view = next_view;
				if (view != null) {
					view.init(this, fb);
				}
			}
			fb.clear(RGBColor.BLACK);
			if (view != null) {
				if (timestamp < 0) {
					timestamp = System.currentTimeMillis();
				}
				float delta = (System.currentTimeMillis() - timestamp) * 0.001f;
				timestamp = System.currentTimeMillis();
				// Clamped to 0.015–0.05 s: a 200 ms stall yields 0.05 and a 5 ms frame yields
				// 0.015, so game time can drift from wall time.
				float delta_temp = Math.min(Math.max(delta, 0.015f), 0.05f);
				view.update(delta_temp);
				// render
				render();
				
				view.afterRender(delta_temp);
				frame_count++;
				total_time += delta_temp;
			}
			fb.display();
		}
	}

	/** on surface changed*/
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		global_gl = gl;
		newFrameBuffer();
	}

	/** on surface created*/
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}
	
	public void render() {
		if (view != null && fb != null) {
			view.getWorld().renderScene(fb);
			view.getWorld().draw(fb);
		}
	}
	
	/** replace view*/
	public void replaceView3D(JPCTView3D _view) {
		synchronized (syn_object) {
			// Setting view to null makes the next frame's comparison always swap, so passing the
			// same view again still re-inits it.
			if (view != null) {
				view.cleanUp();
				Debug.logd("RACE_CYCLE", "JPCTSurfaceView clean up called");
				view = null;
			}
			next_view = _view;
		}
	}
}
