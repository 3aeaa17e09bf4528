/*
 * Plays a scripted cutscene. On the first update it loads the map of level 0, builds six cars (a
 * lead car, four police cars and the player), places them, starts the siren and music, and queues
 * script step 2006. Steps are chained through a single pending message: sendMsg stores an id and a
 * countdown, update lowers the countdown by a fixed 0.03 per call, and when it runs out the id is
 * posted to the parent view. setCG handles those ids and most of them queue the next step. Every
 * update then drives the scene animation and the cars, and places the camera at profile offsets
 * plus cg_camera_* offsets around cameraCar; an orbit can rotate those offsets.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;
import a5game.common.XTool;

import com.raldador.camera.CameraRotateTo;
import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.jpct.JPCTView3D;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Camera3D;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.threed.jpct.Camera;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Light;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadInfo;

public class JPCTCGView3D extends JPCTView3D {
	
	Light sun = null;
	
	GameStateView parent = null;
	public LevelInfo level = null;
	private MapComponent mc = null;
	
	public RoadInfo roadInfo = null;
	
	private Camera3D camera = null;
	private SceneA scene = null;
	
	public CarModelCG player = null;
	public CarModelCG sister = null;
	public CarModelCG cameraCar = null;
	public CarModelCG policeBefore1 = null;
	public CarModelCG policeBefore2 = null;
	public CarModelCG policeAfter1 = null;
	public CarModelCG policeAfter2 = null;
	
	private boolean init_finish = false;
	
	private long time = System.currentTimeMillis();
	private long lastUpdate = time;
	float cg_camera_up = 0;
	float cg_camera_left = 0;
	float cg_camera_out = 0;
	private CameraRotateTo rotateTo = null;
	public ParticleManager particleManager;
	public JPCTCGView3D(GameStateView parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void cleanUp() {
		
		parent = null;

		if (cars != null) {
			for (CarModelCG cm : cars) {
			}
		}
		if (cars != null) {
			cars.clear();
			cars = null;
		}
		if (scene != null) {
			scene.clear();
			scene = null;
		}

		mc = null;
		level = null;
		roadInfo = null;
		super.cleanUp();
	}
	
	private ArrayList<CarModelCG> cars;

	boolean is_stop_carmera = false;

	/**
	 * cars is created in initialize, so a call before then hits a null list.
	 */
	public void addCar(CarModelCG car) {
		cars.add(car);
	}
	
	/**
	 * Only one message can be pending, so a second sendMsg before the countdown ends replaces the
	 * first.
	 */
	private float sendMsgTime = 0.0f;
	private int msg = 0;


	// Advances the cutscene script; most steps schedule the next one via sendMsg.
	public synchronized void setCG(int cur_process)
	{
		if(cur_process==2006)
		{
			// All four police cars get the same target speed; only the second argument differs
			// (2.8 against 2.7).
			policeBefore1.setTargetSpeed(0.058333334f, 2.8f);
			policeBefore2.setTargetSpeed(0.058333334f, 2.7f);
			policeAfter1.setTargetSpeed(0.058333334f, 2.8f);
			policeAfter2.setTargetSpeed(0.058333334f, 2.7f);
			
			sendMsg(2000, 2.9f);
			
		}else if (cur_process==2000)
		{
			
			// The player starts with a first place argument 30 below policeAfter2's distanceAbs,
			// and stays hidden and still until this step.
			player.place(policeAfter2.distanceAbs-30, 4f, 0);
			player.setMoveStart(true);
			player.setVisibility(true);
			cg_camera_out = -12f;
			cg_camera_up = 1f;
			cg_camera_left = 6f;
			cameraCar = player;
			sendMsg(2007,1f);
		}else if (cur_process==2007)
		{
			
			cg_camera_out = -3f;
			cg_camera_up = -1f;
			cg_camera_left = 0f;
			SoundManager.instance().playSound("sound/title_start.ogg");
			// Ends the looping siren started on the first update.
			SoundManager.instance().stopSound("sound/game_police.ogg");
			sendMsg(2001, 1f);
		}
		else if (cur_process==2001)
		{
			cg_camera_out = -8f;
			cg_camera_up = 3f;
			cg_camera_left = 0f;
			m_bRotate  = true;
			// Orbits the camera half a turn over about 7 units of update time. With out -8 and
			// left 0, that gives radius 8, start angle -π/2 and about 233 updates of 0.03. This
			// step queues no next message; steps 2002 and 2003 come from setCarUpdateSlowTime.
			rotateMoveTo(180f,7.f);
			SoundManager.instance().playBackgroundMusic("bgm/music_menu.ogg");
			player.setTargetSpeed(0.07777778f, 2.5f);
		}
		else if (cur_process==2008)
		{
		}
		else if (cur_process==2002)
		{
		}
		else if (cur_process==2003)
		{
			sister.setTargetSpeed(0.06111111f, 6.f);
			player.setTargetSpeed(0.06111111f, 6.f);
			sendMsg(2004,1.0f);
		}
		else if (cur_process==2004)
		{
			// Freezes the camera position, so cameraFollow only re-aims it while the cars drive
			// away.
			is_stop_carmera = true;
			policeAfter1.setVisibility(false);
			policeAfter2.setVisibility(false);
			policeBefore1.setVisibility(false);
			policeBefore2.setVisibility(false);
			SoundManager.instance().playSound("sound/sfx_game_car_roar_1.ogg");
			// Posts 2009 to the parent at once, while 2005 follows 2.5 later through the
			// countdown.
			parent.postMessage(2009, 0);
			sendMsg(2005,2.5f);
			
		}
		else if (cur_process==2005)
		{
		}
		
	}
	
	private int cameraViewMode;
	
	
	
	public void setViewMode(int mode) {
		cameraViewMode = mode;
		// Picks a mode with Utils.randomInRange(KViewModeTrackHigh, KViewModeDriver) and recurses,
		// so cameraViewMode ends up holding the picked mode.
		if (cameraViewMode == KViewModeTrackRandom) {
			setViewMode(Utils.randomInRange(KViewModeTrackHigh,
					KViewModeDriver));
		} else if (cameraViewMode == KViewModeTrackHigh) {
			// The camera is fixed 200 ahead of the lead car, wrapped around the lap. For example,
			// with fullDistance 1000 and the car at 900, the point is at 100.
			float position = (sister.distanceAbs + 200) % roadInfo.fullDistance;
			float offset = Utils.randomInRange(-roadInfo.roadHalfWidth,
					roadInfo.roadHalfWidth);
			cameraFixPosition = getPointAlongRoad(position, offset, 4f);
		} else if (cameraViewMode == KViewModeTrackLow) {
			float position = (sister.distanceAbs + 200) % roadInfo.fullDistance;
			// Places the camera on the road edge on the lead car's side, kept low at 0.5.
			float offset = (sister.offset < 0 ? -1 : 1) * roadInfo.roadHalfWidth;
			
			cameraFixPosition = getPointAlongRoad(position, offset, 0.5f);
		} else if (cameraViewMode == KViewModeFollowBehind) {
			this.cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp, cameraProfileAngleX);
			this.cameraFollowCurProfile.set(cameraFollowTargetProfile);
		}

	}
	
	/**
	 * Takes the last waypoint before distance and moves it sideways by offset with posAside.
	 * Subtracting shift raises the point, because y points down.
	 */
	private SimpleVector getPointAlongRoad(float distance, float offset,
			float shift) {
		SimpleVector pos = roadInfo.getLastWayPoint(distance).posAside(roadInfo.getForward(distance), offset);
		return new SimpleVector(pos.x, pos.y - shift, pos.z);
	}
	
	void doUI(int what, int process) {
		parent.sendMessage(what, process, 0, null);
		
	}
	
	/**
	 * Needs initialize to have run first, since it uses the cars and the scene that initialize
	 * creates.
	 */
	public void resetRace() {
		scene.setBlurEffect(false);
		
		cameraCar = sister;

		sister.reset();
		sister.place(30, 0, 0);

		
		policeBefore1.reset();
		policeBefore1.place(26, -4, 0);
		policeBefore2.reset();
		policeBefore2.place(26, 4, 0);
		policeAfter1.reset();
		policeAfter1.place(13, -4, 0);
		policeAfter2.reset();
		policeAfter2.place(13, 4, 0);
		
		player.reset();
		player.place(0, 0, 0);
		player.setTargetSpeed(0.055555556f, 0);
		player.setVisibility(false);
		player.setMoveStart(false);
		camRotation = 0f;
		 cameraTiltCurAngle = 0;
		 cameraTiltTargetAngle = 0;

		cameraFollowTargetProfile.set(cameraProfileOut, cameraProfileUp, cameraProfileAngleX);
		cameraFollowCurProfile.set(cameraFollowTargetProfile);
		
		// Once this is set, update stops re-running initialize.
		init_finish = true;

	}

	private void startRace() {
	}

	private SimpleVector cameraFixPosition;

	private float cameraTiltTargetAngle;

	private float cameraTiltCurAngle;

	private float cameraProfileFov;

	private float cameraProfileOut;

	private float cameraProfileUp;

	private float cameraProfileAngleX;


	private void loadCameraProfile() {

		this.cameraProfileFov = 1.4f;
		this.cameraProfileOut = 6.5f;
		this.cameraProfileUp = 1.8f;
		this.cameraProfileAngleX = 0.1f;
	}


	/**
	 * Converts the current cg_camera_left/out offsets to polar form, a radius and a start angle
	 * from asin(out/r). update then advances the angle by m_angle_speed·0.03 per call until it has
	 * covered m_total_angle.
	 */
	public void rotateMoveTo(float angle,float time)
	{
		m_bRotate = true;
		m_rotate_l = (float) Math.sqrt(cg_camera_left*cg_camera_left+cg_camera_out*cg_camera_out);
		m_start_angle = (float) Math.asin((cg_camera_out)/m_rotate_l);
		m_cur_angle = m_start_angle;
		m_total_angle = Utils.angleToRadian(angle);
		m_angle_speed = m_total_angle/time;
	}
	private float m_rotate_l;
	private float m_start_angle;
	private float m_total_angle;
	private float m_cur_angle;
	private float m_angle_speed;
	private boolean m_bRotate = false;
	public void sendMsg(int pMsg,float time)
	{
		msg = pMsg;
		sendMsgTime = time;
	}

	float carUpdateTime = 0.03f;

	private float slowContinueTime = 0.0f;
	
	/**
	 * After about 34 updates of 0.03, slowContinueTime runs out and carUpdateTime is restored to
	 * 0.03. With pause set, the first call queues 2002, the second queues 2003 and speeds up the
	 * lead car, and later calls only raise the index.
	 */
	public void setCarUpdateSlowTime(boolean pause) {
		slowContinueTime = 1.0f;
		if (pause) {
			if (playerCameraIndex == 0) {
				sendMsg(2002,0.3f);
			} else if (playerCameraIndex == 1) {
				sendMsg(2003,2.0f);
				sister.setTargetSpeed(0.058333334f, 6.0f);
			} 

			playerCameraIndex ++;
		}
	}

	private static final float KCameraFollowThreashold = 0.01f;
	private SimpleVector cameraFollowTargetProfile = new SimpleVector();
	public SimpleVector cameraFollowCurProfile = new SimpleVector();
	private int playerCameraIndex = 0;
	private float camRotation = 0;
	
	public static final int KViewModeFollowBack = 0;
	public static final int KViewModeFollowFront = 1;
	public static final int KViewModeFollowSide = 2;
	public static final int KViewModeFollowBehind = 3;
	public static final int KViewModeTrackHigh = 4;
	public static final int KViewModeTrackLow = 5;
	public static final int KViewModeDriver = 6;
	public static final int KViewModeTrackRandom = 7;
	public static final int KViewModeNormal = -1;
	
	private void cameraFollow(float delta) {
		
		camera.entity().align(cameraCar);
		camera.entity().rotateX(cameraCar.iAngleV);
		// The extra yaw decays by a factor of 1.05 per call.
		this.camRotation /= 1.05f;
		camera.entity().rotateY(camRotation);
		
		SimpleVector cm = new SimpleVector(cameraCar.getTransformedCenter());
		
		// The current profile approaches the target at a rate of 2·delta for x and 4·delta for y
		// and z, and snaps onto the target within 0.01.
		if (!this.cameraFollowCurProfile.equals(this.cameraFollowTargetProfile)) {

			SimpleVector tmp = SimpleVector.create(cameraFollowCurProfile.x, cameraFollowCurProfile.y,
					cameraFollowCurProfile.z);
			float k = 4.0f;
			tmp.x = Utils.lerpSafe(cameraFollowCurProfile.x,
					cameraFollowTargetProfile.x, k * 0.5f * delta);
			tmp.y = Utils.lerpSafe(cameraFollowCurProfile.y,
					cameraFollowTargetProfile.y, k * 1f * delta);
			tmp.z = Utils.lerpSafe(cameraFollowCurProfile.z,
					cameraFollowTargetProfile.z, k * 1f * delta);
			cameraFollowCurProfile.set(tmp);

			if (cameraFollowCurProfile.distance(this.cameraFollowTargetProfile) <= KCameraFollowThreashold) {
				cameraFollowCurProfile.set(this.cameraFollowTargetProfile);
			}
		}
		if(!is_stop_carmera)
		{
			camera.entity().setPosition(cm);
			camera.entity().moveCamera(4, cameraFollowCurProfile.y+cg_camera_up);
			camera.entity().moveCamera(Camera.CAMERA_MOVEOUT, cameraFollowCurProfile.x+cg_camera_out);
			camera.entity().moveCamera(6, cg_camera_left);
			
			
			// While orbiting, the position is rebuilt from the cg_camera_* offsets alone, without
			// the profile, so the orbit radius matches the polar values.
			if(m_bRotate)
			{
				camera.entity().setPosition(cm);
				camera.entity().moveCamera(4, cg_camera_up);
				camera.entity().moveCamera(Camera.CAMERA_MOVEOUT, cg_camera_out);
				camera.entity().moveCamera(6, cg_camera_left);
			}
			
		}

		// This runs even while the camera is frozen, so it keeps aiming at the car, followed by a
		// fixed downward tilt.
		camera.entity().lookAt(cm);
		
		camera.entity().rotateX(0.1f);
	}
	
	float shake_screen = 0;
	boolean is_shake = false;


	private float fly_shake_y = 0;

	public boolean handleTouchEvent(XMotionEvent event) {
		// Touch input is never consumed.
		return false;
	}

	private float fly_shake_y_speed = 0;

	private float fly_shake_acc = 0;

	@Override
	protected void init(JPCTSurfaceView gl_surface, FrameBuffer fb) {
		super.init(gl_surface, fb);
	}
	private void initialize()
	{
		// Reports loading progress to the parent through what=3, in rising values from 0 to 100
		// with random values inside each band.
		doUI(3, 0);
		this.level = GameConfig.instance().getLevelInfo(0);
		mc = MapComponent.deserialize(XTool.open(ResDefine.GameModel.getMapComp(level.map_prefix)));
		ConfigDebug.car_gravity = 15f;
		ConfigDebug.car_jump_speed = 120.0f;
		doUI(3, Utils.randomInRange(1, 20));
		roadInfo = mc.roadInfo;
		// For example, a roadWidth of 12 gives a half width of 6 and a quarter width of 3.
		roadInfo.roadHalfWidth = roadInfo.roadWidth / 2;
		roadInfo.roadQuarterWidth = roadInfo.roadWidth / 4;
		sun = new Light(getWorld());
		sun.setIntensity(255, 255, 255);
		this.loadCameraProfile();
		 this.camera = new Camera3D(getWorld());
		
		doUI(3, Utils.randomInRange(21, 30));
		
		scene = new SceneA();
		// If the map fails to load, the error is printed and setup continues.
		try {
			scene.loadMap(level, mc, getWorld(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		doUI(3, Utils.randomInRange(31, 50));
		particleManager = new ParticleManager(getWorld(), 100);
		
		cars = new ArrayList<CarModelCG>();
		CarInfo ci = GameConfig.instance().carTypes.get(7);
		// Each car is given ci.clone() rather than the shared ci instance.
		sister = new CarModelCG(getWorld(), ci.clone(), this, roadInfo);
		addCar(sister);
		
		 ci = GameConfig.instance().carTypes.get(1);
		 
		policeBefore1 = new CarModelCG(getWorld(), ci.clone(), this, roadInfo);
		addCar(policeBefore1);
		
		policeBefore2 = new CarModelCG(getWorld(), ci.clone(), this, roadInfo);
		addCar(policeBefore2);
		
		policeAfter1 = new CarModelCG(getWorld(), ci.clone(), this, roadInfo);
		addCar(policeAfter1);
		
		policeAfter2 = new CarModelCG(getWorld(), ci.clone(), this, roadInfo);
		addCar(policeAfter2);
		
		
		ci = GameConfig.instance().carTypes.get(0);
		
		player = new CarModelCG(getWorld(), ci.clone(), this, roadInfo);
		player.setPlayer();
		addCar(player);
		
		doUI(3, Utils.randomInRange(51, 60));
		doUI(3, Utils.randomInRange(61, 70));
		doUI(3, Utils.randomInRange(71, 80));
		doUI(3, Utils.randomInRange(81, 90));
		System.gc();
		System.runFinalization();
		System.gc();
		doUI(3, Utils.randomInRange(91, 95));
		
		// Runs after every car has been added, so that all of them are compiled.
		getWorld().compileAllObjects();
		this.camera.entity().setFOV(cameraProfileFov);
		
		doUI(3, Utils.randomInRange(95, 99));
		try{
			// An interruption ends the pause early and is ignored.
			Thread.sleep(500);
		}catch(InterruptedException e){}
		
		this.camera.entity().align(sister);
		SimpleVector sp = sister.getTransformedCenter();
		
		this.camera.entity().setPosition(sp);
		this.camera.entity().moveCamera(4, cameraProfileUp);
		this.camera.entity().moveCamera(Camera.CAMERA_MOVEOUT, cameraProfileUp);
		this.camera.entity().lookAt(sp);
		this.camera.entity().rotateX(cameraProfileAngleX);
		
		doUI(3, 100);
		this.gl_surface.render();
	}
	
	
	@Override
	public void update(float delta) {
		
			// update's delta is unused; every timer and animation steps by a fixed 0.03.
			if(!init_finish)
			{
				this.initialize();
				this.resetRace();
				this.gl_surface.render();
				parent.postMessage(4, 600);
				
				cg_camera_up = 1;
				cg_camera_left = 9;
				cg_camera_out = -11f;
				SoundManager.instance().onResume();
				SoundManager.instance().playSound("sound/game_police.ogg",true);				
				SoundManager.instance().playBackgroundMusic("bgm/music_cg.ogg");
				sendMsg(2006, 2.0f);
				return;
			}
			
			
			
			// Posts the pending id once, then clears the timer so the message does not fire again.
			if( sendMsgTime>0)
			{
				sendMsgTime -= 0.03f;
				if(sendMsgTime<=0)
				{	
					parent.postMessage(msg, 0);	
					sendMsgTime = 0;
				}
			}
			
			if (scene != null) {
				scene.updateAnimObjects(0.03f);
			}
			this.camera.update(0.03f);
		
			// npcRobot runs before update for each car, and every car sees the full list.
			for (CarModelCG car : cars) {
					car.npcRobot(carUpdateTime, null);
					car.update(carUpdateTime, this.cars);
			}
			
			camera.entity().lookAt(cameraCar.getTransformedCenter());
			cameraFollow(0.03f);
			

			// orbit the camera around the car until the target angle is reached
			if(m_bRotate && m_cur_angle<(m_start_angle+m_total_angle))
			{
				// For example, at radius 8 the first step from -π/2 gives a left of about 0.11 and
				// an out of about -8. The orbit stops once the angle reaches start+total, but
				// m_bRotate stays set.
				m_cur_angle +=m_angle_speed*0.03f;
				cg_camera_left = (float) ( m_rotate_l*Math.cos(m_cur_angle));
				cg_camera_out = (float) ( m_rotate_l*Math.sin(m_cur_angle));
			}
			
			if(slowContinueTime>0)
			{
				slowContinueTime -= 0.03f;
				if(slowContinueTime<=0)
				{
					carUpdateTime = 0.03f;
				}
			}
		
	}

}
