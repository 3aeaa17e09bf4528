/*
 * Shows one car model at a time inside a garage scene and orbits a jPCT camera around it. The
 * constructor builds the World, clones the cached garage pieces, selects the user's car and enters
 * VIEW_MODE, then starts a thread that loads every car type into the cars cache. Each frame the
 * renderer calls update, which either advances the current camera action or, when there is none,
 * feeds decaying drag speeds set by handleEvent into moveCamera. The view's own monitor guards the
 * world for the renderer, the preload thread, getCar and cleanup, and once cleanup nulls world the
 * preload loop stops.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.util.SparseArray;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraRotateForevery;
import com.raldador.camera.CameraRotateTo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.CarViewCache;
import com.raldador.tools.Debug;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class CarView3D extends GLSurfaceView implements NotifyInterface {
	
	/**
	 * Values for changeMode; view_mode starts at -1, so the first changeMode call is never skipped
	 * as a repeat.
	 */
	public static final int VIEW_MODE = 0;
	public static final int FREE_MODE = 1;
	public static final int UPGRADE_MODE = 2;
	
	
	private World world = null;
	private Camera camera = null;
	int view_mode = -1;
	float origon_x = 0;
	/**
	 * Height of the point the camera looks at, also added to the camera's orbit height in
	 * moveCamera.
	 */
	float origon_y = -0.15f;
	/**
	 * Orbit radius used by moveCamera; move_out is the extra distance the camera is then pushed
	 * back along its view direction.
	 */
	static final float length_to_car = 7f;
	static final float move_out = 3.0f;
	private CarView3DRenderer renderer = null;
	/**
	 * Car models keyed by car type index, filled lazily by getCar and never removed here.
	 */
	SparseArray<CarModelHome> cars = new SparseArray<CarModelHome>();
	CarModelBase current_car = null;
	Object3D garage = null;
	Object3D skyBox = null;
	CameraFiniteAction camera_action;
	Runnable finish_callback = null;
	public CarView3D(Activity activity, Runnable finish_callback) {
		super(activity);
		camera_action = null;
	
		this.finish_callback = finish_callback;
		setEGLConfigChooser(new EGLConfigChooser() {
			public EGLConfig chooseConfig(
					EGL10 egl,
					EGLDisplay display) {
				// Asks only for a 16-bit depth buffer and takes the first config EGL returns.
				int[] attributes = { 
						EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
				EGLConfig[] configs = new EGLConfig[1];
				int[] result = new int[1];
				egl.eglChooseConfig(display, attributes, configs, 1,
						result);
				return configs[0];
			}
		});
		renderer = new CarView3DRenderer();
		setRenderer(renderer);

		world = new World();
		world.setAmbientLight(255, 255, 255);

		///init the garage
		garage = Object3D.createDummyObj();
		// Clones, not the cached objects, go into this world as children of the dummy, so
		// garage.setScale(0.7f) below resizes every piece at once.
		Object3D[] back = CarViewCache.instance().getCarViewModel();
		for(Object3D temp : back) {
			Object3D nob = temp.cloneObject();
			garage.addChild(nob);
			world.addObject(nob);
		}
		world.addObject(garage);
		garage.setScale(0.7f);
		
		camera = world.getCamera();
		camera.setFovAngle(120);

		// selectCar must run before moveCamera, because moveCamera aligns the camera to
		// current_car.
		selectCar(UserData.instance().getSelectCar());
		changeMode(VIEW_MODE);
		
		moveCamera(0, 0);
		
		// Compiled after all garage objects and the first car are in the world.
		world.compileAllObjects();
		MemoryHelper.compact();
		
		// preload all car models in the background
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The lock is taken per car, so the renderer can draw frames between loads; world
				// is null once cleanup has run, which ends the loop.
				for(int i = 0; i < GameConfig.instance().carTypes.size(); i++) {
					synchronized(CarView3D.this) {
						if(world == null)
							return;
						getCar(i);
					}
				}
				
			}
		}).start();
	}
	
	/**
	 * Returns the cached model or builds a new one hidden, lowered by 0.05, scaled 0.7 and half
	 * transparent; being synchronized on the view, it re-enters freely from the locked preload
	 * loop.
	 */
	private synchronized CarModelHome getCar(int type_index) {
		
		CarModelHome car = cars.get(type_index);
		
		if(car != null)  return car;
		
		Debug.logd("RACE_CARVIEW", "load car model");
		car = new CarModelHome(world, type_index);
		car.setVisibility(false);
		car.translate(0, -0.05f, 0);
		car.scale(0.7f);
		
		cars.append(type_index, car);
		car.setTransparency(128);
		return car;
	}
	   
	float sx=0, sy=0;
	private boolean is_completed_loaded = false;
	private class CarView3DRenderer implements Renderer {
		private long time = System.currentTimeMillis();
		public long lastUpdate = time;
		private FrameBuffer fb = null;
		private RGBColor back = new RGBColor(0, 0, 0);
		private long profileFrameCount = 0;
		private long profileTimeStamp = lastUpdate;
		
		
		public CarView3DRenderer() {
			// These are global jPCT settings; glTransparencyMul and glTransparencyOffset are
			// assigned twice and the later values win.
			Config.maxPolysVisible = 5000;
			Config.farPlane = 2000f;
			Config.glTransparencyMul = 0.10f;
			Config.glTransparencyOffset = 0.10f;
			Config.useVBO = true;
			
			Config.collideOffset = 100;
			Config.glTransparencyMul = 0.00390625f;
			Config.glTransparencyOffset = 0.00390625f;
			
			Texture.defaultToMipmapping(false);
			
			
		}
		
		
		public void onDrawFrame(GL10 gl) {
			long now = System.currentTimeMillis();
			// Frame time in seconds clamped to 0.01..0.1: a 250 ms stall gives 0.25, used as 0.1;
			// a 2 ms frame gives 0.002, used as 0.01.
			float dt = Math.min(Math.max((now - lastUpdate) * .001f, 0.01f), 0.1f);
			
			// Drawing holds the view lock so the preload thread cannot add a car to the world
			// mid-frame.
			synchronized(CarView3D.this) {
				update(dt);
				
				fb.clear(back);
				world.renderScene(fb);
				world.draw(fb);
				fb.display();
			}
			lastUpdate = now;
			
			// Marked loaded after the first frame is shown; finish_callback runs once, on the GL
			// thread.
			if(!is_completed_loaded) {
				is_completed_loaded = true;
				if(finish_callback != null)
					finish_callback.run();
			}
			
		}

		public void onSurfaceChanged(GL10 gl, int w, int h) {

			if (fb != null) {
				fb.dispose();
				fb = null;
			}
			// The buffer is sized from ScreenManager's original size, not from the w and h passed
			// in.
			fb = new FrameBuffer(gl, ScreenManager.sharedScreenManager()
					.getIntOrgWidth(), ScreenManager.sharedScreenManager()
					.getIntOrgHeight());
		}

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			
		}
		
	}

	/**
	 * A camera action takes precedence; otherwise drag speeds shrink by 10% per frame, so 10
	 * becomes 9, then 8.1, fading the orbit out.
	 */
	private void update(float dt) {
		
		if(camera_action != null)
			camera_action.update(dt);
		else {
		
			// drag inertia decays each frame
			sx *= 0.9f;
			sy *= 0.9f;
			
			moveCamera(sx, sy);
		}
		
	}

	float rotate_speed = -0.08726647f;
	/**
	 * Orbit angles in degrees, kept across mode changes so each new camera action starts from the
	 * last pose.
	 */
	float angle_x = 125;
	float angle_y = 15;
	float cur_length_to_car = length_to_car;
	public void changeMode(int mode) {
		if(view_mode == mode)
			return;
		
		view_mode = mode;
		
		if(view_mode == VIEW_MODE) {
			
			// Starts the tween from where the current action left the camera, with its angles
			// normalized.
			if(camera_action != null) {
				angle_x = CameraFiniteAction.normalAngle(camera_action.getAngleX());
				angle_y = CameraFiniteAction.normalAngle(camera_action.getAngleY());
				
			}
			
			camera_action = CameraRotateTo.create(angle_x, angle_y, cur_length_to_car, angle_x, 15, 7, 0.3f, camera);
			// When the tween ends, it is replaced by a CameraRotateForevery starting from angle_x
			// at pitch 15, giving the idle spin.
			camera_action.setListener(new CameraListener() {

				@Override
				public void actionFinish(Camera camera, CameraFiniteAction action) {
					
					cur_length_to_car = length_to_car;
					
					camera_action = CameraRotateForevery.create(angle_x, 15, 2, cur_length_to_car, camera);
					camera_action.lookAt(0, origon_y, 0);
					camera_action.setMoveOut(move_out);
					camera_action.onStart();
					
				}});
			
			camera_action.lookAt(0, origon_y, 0);
			camera_action.setMoveOut(move_out);
			camera_action.onStart();
		}
		else if(view_mode == FREE_MODE) {
			
			// Takes over the action's current angles so dragging through moveCamera continues from
			// the same pose; with the action nulled, update uses the drag path.
			angle_x = camera_action.getAngleX();
			angle_y = camera_action.getAngleY();
			camera_action = null;
		}
		else if(view_mode == UPGRADE_MODE) {
			
			if(camera_action != null) {
				angle_x = CameraFiniteAction.normalAngle(camera_action.getAngleX());
				angle_y = CameraFiniteAction.normalAngle(camera_action.getAngleY());
			}
			
			camera_action = CameraRotateTo.create(angle_x, angle_y, cur_length_to_car, 125, 15, 8, 0.3f, camera);
			camera_action.lookAt(0, origon_y, 0);
			camera_action.setMoveOut(move_out);
			camera_action.onStart();
			// The finish listener stores pose 125/15 and distance 8 in the fields, so the next
			// mode starts from the upgrade pose.
			camera_action.setListener(new CameraListener() {

				@Override
				public void actionFinish(Camera camera, CameraFiniteAction action) {
					
					cur_length_to_car = 8;
					angle_x = 125;
					angle_y = 15;
					
				
				}});
		}
		
		
	}
	

	public void cleanup() {
		
		// Pauses the GL thread first, then clears the world under the lock so neither the renderer
		// nor the preload thread touches it afterwards.
		super.onPause();
		synchronized(this) {
			if(world != null) {
				world.removeAll();
				world = null;
			}
		}

		camera = null;
		System.gc();
	}
	
	

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Debug.loge("RACE_CAR_VIEW", "car view 3d destroyed");
		
	}



	public int getViewMode() {
		return view_mode;
	}

	int touch_id = -1;
	public boolean handleEvent(XMotionEvent evt) {
		
		// While a pointer is held, events from any other pointer id are ignored.
		if(touch_id >= 0 && evt.getID() != touch_id)
			return false;
			
		if(evt.getAction() == 0) { // down
			x = evt.getX();
			y = evt.getY();
			touch_id = evt.getID();
			
			auto_rotate = false;
			
			return true;
		}
		else if(evt.getAction() == 2) { // move
			// x and y are -1 after up or cancel, so a move without a preceding down is rejected.
			if(x<= 0|| y <= 0)
				return false;
				
			float det_x = evt.getX() - x;
			float det_y = evt.getY() - y;
			
			// The finger movement since the last event becomes the per-frame orbit speed that
			// update applies and decays.
			this.sx = det_x * 0.4683841f;
			this.sy = det_y * 0.4683841f;
			x = evt.getX();
			y = evt.getY();
			
			return true;
		}
		else if(evt.getAction() == 1 || evt.getAction() == 3) { // up or cancel
			x = -1;
			y = -1;
			touch_id = -1;
			
			auto_rotate = true;
		
			return true;
		}
		
		return false;
	}

	
	public boolean isLoadedCompleted() {
		return is_completed_loaded;
	}
	
	float x, y;
	boolean auto_rotate = true;

	SimpleVector position = new SimpleVector();
	SimpleVector look_point = new SimpleVector();
	/**
	 * Places the camera on a sphere around the car: e.g. angle_x 125 and angle_y 15 give
	 * temp_length 7*cos15 ≈ 6.76, z ≈ 5.54, x ≈ -3.88, y ≈ -1.81-0.15 = -1.96, with y negative
	 * being up in jPCT.
	 */
	public void moveCamera(float sx, float sy) {
		angle_x -= sx;
		angle_y += sy;
		
		// Pitch kept between 10 and 85 degrees, so the camera never goes below the floor or
		// straight overhead.
		angle_y = Math.min(angle_y, 85);
		angle_y = Math.max(angle_y, 10);
		
		double _angle_x = angle_x * Math.PI / 180;
		double _angle_y = angle_y * Math.PI / 180;
		
		double temp_length = length_to_car * Math.cos(_angle_y);
		position.z = (float) (temp_length * Math.sin(_angle_x));
		position.x = (float) (temp_length * Math.cos(_angle_x));
		position.y = -(float) Math.sin(_angle_y) * length_to_car + origon_y;
		
		look_point.y = origon_y;
		camera.align(current_car);
		camera.setPosition(position);
		camera.lookAt(look_point);
		
		camera.moveCamera(Camera.CAMERA_MOVEOUT, move_out);
	}
	
	public void selectCar(int id) {
		
		// Hides the previous car unless the same id is chosen again, so only one car is visible.
		if(current_car != null && current_car.getCarID() != id)
			current_car.setVisibility(false);//each time only display 1 car
		
		current_car = getCar(id);
		current_car.setVisibility(true);
	}

	@Override
	public boolean onNotify(String Identifier, Message object) {
		return false;
	}


	
}
