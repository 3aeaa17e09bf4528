/*
 * Renders the garage scene with the selected car model and orbits the camera around it, either
 * along scripted camera actions or by touch drags that coast after release. init builds the scene,
 * selects the user's car, enters VIEW_MODE and starts a background thread that loads every car
 * type through the synchronized getCar cache. Each update either advances camera_action or, when
 * it is null, feeds the decaying drag speeds sx and sy into moveCamera; handleEvent only writes
 * those speeds. changeMode swaps camera_action, afterRender runs the finish callback once after
 * the first rendered frame, and cleanUp drops the cache so that later getCar calls return null.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.util.SparseArray;

import com.raldador.camera.CameraFiniteAction;
import com.raldador.camera.CameraListener;
import com.raldador.camera.CameraRotateForevery;
import com.raldador.camera.CameraRotateTo;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.UserData;
import com.raldador.race.service.CarViewCache;
import com.raldador.tools.Debug;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.MemoryHelper;

public class JPCTCarView3D extends JPCTView3D
{
	///////////////
	//变量
	///////////////
	public static final int VIEW_MODE = 0;
	public static final int FREE_MODE = 1;
	public static final int UPGRADE_MODE = 2;
	
	private Camera camera = null;
	/**
	 * Starts at -1, which matches no mode, so the first changeMode call from init always applies
	 * VIEW_MODE.
	 */
	int view_mode = -1;
	float origon_x = 0.0f;
	float origon_y = -0.15f;
	SparseArray<CarModelHome> cars = new SparseArray<CarModelHome>();
	CarModelBase current_car = null;
	Object3D garage = null;
	Object3D skyBox = null;
	CameraFiniteAction camera_action = null;
	Runnable finish_callback = null;
	
	SimpleVector position = new SimpleVector();
	SimpleVector look_point = new SimpleVector();

	float rotate_speed = (float)(-5*Math.PI / 180f);
	
	/**
	 * Camera angles in degrees: angle_x turns around the vertical axis, and angle_y is the
	 * elevation, which moveCamera keeps between 10 and 85.
	 */
	float angle_x = 125.f;
	float angle_y = 15.f;
	static final float length_to_car = 7;
	/**
	 * Distance that the next CameraRotateTo starts from; the finish listeners set it to 7 in
	 * VIEW_MODE and to 8 in UPGRADE_MODE.
	 */
	float cur_length_to_car = length_to_car;
	
	static final float move_out = 3;
	
	private boolean is_completed_loaded = false;
	
	/**
	 * Id of the pointer being dragged, or -1; x and y hold its last position and are -1 after
	 * release, and sx and sy are the per-frame drag speeds.
	 */
	int touch_id = -1;
	float x, y, sx = 0, sy = 0;
	boolean auto_rotate = true;

	//////////////
	//加载完成回调，是在第一次渲染完成后的回调
	//////////////
	public JPCTCarView3D(Runnable finish_callback)
	{
		this.finish_callback = finish_callback;
	}
	
	//////////////
	//加载车模
	//////////////
	private synchronized CarModelHome getCar(int car_id)
	{
		// cars is null only after cleanUp, so loading stops there.
		if(cars == null)
			return null;
		// Each id is loaded at most once and cached; a new model is hidden, shifted down 0.05,
		// scaled to 0.7 and made half transparent before it is stored.
		CarModelHome val = cars.get(car_id);
		if(val == null)
		{
			Debug.logd("RACE_CARVIEW", "load car model");
			val = new CarModelHome(getWorld(), car_id);
			val.setVisibility(false);
			val.translate(0, -0.05f, 0);
			val.scale(0.7f);
			cars.append(car_id, val);
			val.setTransparency(128);
		}
		
		return val;
	}
	
	///////////////////
	//第一次渲染完成后，准备执行完成回调
	///////////////////
	@Override
	protected void afterRender(float timeIntervel)
	{
		super.afterRender(timeIntervel);

		// The flag makes the callback run only once, after the first frame has finished rendering.
		if(!is_completed_loaded)
		{
			is_completed_loaded = true;

			if(finish_callback != null)
				finish_callback.run();
		}
	}

	/////////////
	//改变车库的显示模式
	/////////////
	public void changeMode(int val)
	{
		if(view_mode != val)
		{
			view_mode = val;
			if(view_mode == VIEW_MODE)
			{
				if(camera_action != null)
				{
					// Takes over the normalized angles at which the running action stopped, so the
					// new movement starts from the current view.
					angle_x = CameraFiniteAction.normalAngle(camera_action.getAngleX());
					angle_y = CameraFiniteAction.normalAngle(camera_action.getAngleY());
				}
				// Glides over 0.3 to elevation 15 at the base distance while keeping the
				// horizontal angle; the listener then hands over to an endless rotation that
				// starts from that spot.
				camera_action = CameraRotateTo.create(angle_x, angle_y, cur_length_to_car, angle_x, 15, length_to_car, 0.3f, camera);
				camera_action.setListener(new CameraListener()
				{
					@Override
					public void actionFinish(Camera camera, CameraFiniteAction action)
					{
						cur_length_to_car = length_to_car;
						camera_action = CameraRotateForevery.create(angle_x, 15, 2f, cur_length_to_car, camera);
						camera_action.lookAt(0, origon_y, 0);
						camera_action.setMoveOut(move_out);
						camera_action.onStart();
					}
				});
				camera_action.lookAt(0, origon_y, 0);
				camera_action.setMoveOut(move_out);
				camera_action.onStart();
			}
			else if(view_mode == FREE_MODE)
			{
				// Keeps the angles the last action reached so that dragging continues from there;
				// with camera_action null, update drives the camera through moveCamera.
				angle_x = camera_action.getAngleX();
				angle_y = camera_action.getAngleY();
				camera_action = null;
			}
			else if(view_mode == UPGRADE_MODE)
			{
				if(camera_action != null)
				{
					angle_x = CameraFiniteAction.normalAngle(camera_action.getAngleX());
					angle_y = CameraFiniteAction.normalAngle(camera_action.getAngleY());
				}
				// Glides to the fixed upgrade view, horizontal 125 and elevation 15, one unit
				// farther out than the base distance; when it finishes, the listener stores that
				// pose so the next mode starts from it.
				camera_action = CameraRotateTo.create(angle_x, angle_y, cur_length_to_car, 125, 15, length_to_car + 1, 0.3f, camera);
				camera_action.lookAt(0, origon_y, 0);
				camera_action.setMoveOut(move_out);
				camera_action.onStart();
				camera_action.setListener(new CameraListener()
				{
					@Override
					public void actionFinish(Camera camera, CameraFiniteAction action)
					{
						cur_length_to_car = length_to_car + 1;
						angle_x = 125;
						angle_y = 15;
					}
				});
			}
		}
	}
	
	@Override
	public void cleanUp()
	{
		camera = null;
		camera_action = null;
		// cars is cleared and set to null under the same lock as getCar, which returns null
		// afterwards, so a still running preload thread loads nothing more.
		synchronized(this)
		{
			cars.clear();
			cars = null;
		}
		current_car = null;
		
		super.cleanUp();

		System.gc();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		Debug.loge("RACE_CYCLE", "CarView3D finalize is called");
		super.finalize();
	}
	
	public int getViewMode()
	{
		return view_mode;
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		// While one pointer is tracked, events from every other pointer are ignored.
		if(touch_id >= 0 && event.getID() != touch_id)
			return false;
		
		//按下
		if(event.getAction() == 0)
		{
			x = event.getX();
			y = event.getY();
			touch_id = event.getID();
			auto_rotate = false;
			return true;
		}
		//移动
		else if(event.getAction() == 2
				&& x > 0 && y > 0)
		{
			// The position check skips a move that has no preceding press, because release sets x
			// and y to -1; the scaled change since the last event becomes the speed that update
			// passes to moveCamera.
			float fx = event.getX() - x;
			float fy = event.getY() - y;
			sx = fx * 0.4683841f;
			sy = fy * 0.4683841f;
			x = event.getX();
			y = event.getY();
			return true;
		}
		//抬起或取消
		else if(event.getAction() == 1 || event.getAction() == 3)
		{
			x = -1;
			y = -1;
			touch_id = -1;
			auto_rotate = true;
			return true;
		}
		
		return false;
	}
	
	//////////
	//初始化场景
	//////////
	@Override
	protected void init(JPCTSurfaceView surface, FrameBuffer frame)
	{
		super.init(surface, frame);
		
		//////////
		//初始化地形
		//////////
		garage = Object3D.createDummyObj();
		
		//复制车库模型并加入场景
		Object3D[] models = CarViewCache.instance().getCarViewModel();
		// Each cached garage piece is cloned, parented to the dummy garage object and added to the
		// world, so scaling the garage scales every piece.
		for(Object3D model : models)
		{
			Object3D clone = model.cloneObject();
			garage.addChild(clone);
			getWorld().addObject(clone);
		}
		
		getWorld().addObject(this.garage);
		garage.setScale(0.7f);
		
		camera = getWorld().getCamera();
		camera.setFovAngle(120);
		
		// selectCar has to run before moveCamera, which aligns the camera with current_car.
		int car_id = UserData.instance().getSelectCar();
		selectCar(car_id);
		
		//改变显示模式
		changeMode(VIEW_MODE);
		moveCamera(0, 0);
		
		//
		//编译对象
		//
		getWorld().compileAllObjects();
		MemoryHelper.compact();
		
		// Loads all car types off the render thread; the lock on getCar keeps this from racing
		// selectCar and cleanUp.
		new Thread(new Runnable(){
			@Override
			public void run()
			{
				for(int i = 0; i < GameConfig.instance().carTypes.size(); i++)
				{
					getCar(i);
				}
			}
		}).start();
	}
	
	public boolean isLoadedCompleted()
	{
		return is_completed_loaded;
	}
	
	/////////////
	//旋转摄像头
	/////////////
	public void moveCamera(float angle_x_speed, float angle_y_speed)
	{
		// Dragging right lowers angle_x and dragging down raises the elevation, which is then held
		// within 10 to 85 degrees.
		angle_x -= angle_x_speed;
		angle_y += angle_y_speed;
		
		angle_y = Math.min(angle_y, 85);
		angle_y = Math.max(angle_y, 10);
		
		double arad = angle_x * Math.PI / 180.0f;
		double brad = angle_y * Math.PI / 180.0f;
		
		// Turns the angles into a point on a sphere of radius length_to_car around the car:
		// angle_x 125 and angle_y 15 give about x -3.88, z 5.54 and y -1.81 - 0.15 = -1.96.
		double planLength = Math.cos(brad) * length_to_car;
		position.z = (float) (planLength * Math.sin(arad));
		position.x = (float) (planLength * Math.cos(arad));
		position.y = -(float) Math.sin(brad) * length_to_car + origon_y;
		
		// 设置焦点位置
		look_point.y = origon_y;
		
		// The camera takes the car's rotation, is placed, and is turned toward look_point, whose x
		// and z stay 0; it is then pulled back by move_out along its view direction.
		camera.align(current_car);
		camera.setPosition(position);
		camera.lookAt(look_point);
		camera.moveCamera(Camera.CAMERA_MOVEOUT, move_out);
	}
	
	/////////////////
	//选择当前车型
	/////////////////
	public void selectCar(int car_id)
	{
		// The old car is hidden only when a different id is chosen, so selecting the same car
		// again leaves it visible.
		if(current_car != null && current_car.getCarID() != car_id)
			current_car.setVisibility(false);
		
		current_car = getCar(car_id);
		current_car.setVisibility(true);
	}
	
	/////////////////
	//更新场景
	/////////////////
	@Override
	public void update(float timeIntervel)
	{
		super.update(timeIntervel);
		
		if(camera_action != null)
			camera_action.update(timeIntervel);
		else
		{
			// With no action running, the drag speed decays by 10% each frame, which makes the
			// view coast after release; for example sx 10 becomes 9 and then 8.1.
			sx *= 0.9f;
			sy *= 0.9f;
			moveCamera(sx, sy);
		}

		if(current_car != null)
			current_car.update(timeIntervel);
	}
}
