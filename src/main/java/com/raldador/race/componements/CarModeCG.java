/*
 * Moves a car model along a track of waypoints and keeps its speed, pose and collision data in
 * step. Position is held as a waypoint index plus the distance into that waypoint (forward) and a
 * lateral offset, and pos and the heading angles are rebuilt from these each frame. The
 * constructor clones the cached models and calls reset; place puts the car at any track distance.
 * update changes speed and position, calls moveObj to detect jumps, then plays any hit animation
 * and hands distance and offset to m_body.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.ItemBody;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class CarModeCG extends CarModelBase implements Comparable<CarModeCG> {
	
	protected static final float K = 0.2f;
	/**
	 * Static, so one value serves every car; each constructor overwrites it from ConfigDebug.
	 */
	static float gravity=29.400002f;
	/** 阴影 */
	protected Object3D shadow = null;
	/** 游戏视图 */
	JPCTGameView3D game = null;
	/** 道路信息 */
	public RoadInfo roadInfo = null;
	/** 物体碰撞体积 */
	protected ItemBody m_body = new ItemBody();
	/** 车辆基本信息 */
	public CarInfo info = null;
	
	/**
	 * 车辆基本能力
	 */
	/** 最大基本速度 */
	public float baseMaxSpeed = 0;
	/** 初始基本速度 */
	protected float initBaseMaxSpeed = 0;
	/** 加速度 */
	protected float acceleration = 0;
	/**
	 * 其他变量
	 */
	/** 目标速度 */
	protected float targetSpeed = 0;
	/** 当前速度 */
	public float speed = 0;
	/** 方向控制器 */
	protected float ctrl = 0;
	/** 飞跃时的y值，起飞前备份的y值 */
	protected float fly_pos_y = 0;
	protected float fly_speed_y = 0;
	/**
	 * Set once a jump starts; while true, moveObj skips the search for a new takeoff.
	 */
	protected boolean fly_flag = false;
	/** 当前路点索引 */
	protected  int wpIndex = 0;
	/** 相对当前路点起点的前进距离 */
	protected float forward = 0;
	/** 横向偏移 */
	public float offset = 0;
	/** 是否可以移动，手动控制移动 */
	protected boolean canMove = true;
	/** 玩家是否自动驾驶 */
	private boolean playerAutoDrive = false;
	/** 行驶距离 */
	public float distance = 0, distanceAbs = 0;
	/** 允许碰撞 */
	protected boolean enableCollision = true;
	/** 车头相对路点方向的偏角 */
	protected float theta;
	/** 水平角度差 */
	protected float iAngleH;
	/** 俯角差 */
	protected float iAngleV;
	/** 角度 */
	protected float angleH;
	/** 角度 */
	protected float angleV;
	/** 车辆位置 */
	protected SimpleVector pos;
	/** 目标偏移 */
	float target_offset;
	/** 被道具击中时的动画 */
	protected Animator3D animNPCAttackedByItem;
	/** 击中车辆的道具类型 */
	protected int item_Type;
	protected boolean initialStatus = true;
	protected float lastAngleV;
	protected float lastAngleH;
	/** 上一次检测飞跃时的路点索引 */
	protected int last_wp_index = 0;
	
	/**
	 * 构造函数
	 * 
	 * @param world 创建世界
	 * @param t 车辆的基本类型
	 */
	public CarModeCG(World world,CarInfo carInfo, CarType t, JPCTGameView3D g, RoadInfo ri) {
		// 初始化变量
		this.world = world;
		gravity=ConfigDebug.car_gravity;
		setCarID(carInfo.id);
		HashMap<String,Object3D> map=CarModelCache.instance().getCarModel(carInfo.id);
		// 获得车辆模型
		body = map.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();
		wheel_f = map.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();
		wheel_b = map.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();

		// 绑定对象
		body.addChild(wheel_b);
		body.addChild(wheel_f);
		addChild(body);
		world.addObject(body);
		world.addObject(wheel_f);
		world.addObject(wheel_b);
		body.setTexture(ResDefine.GameModel.PATH + carInfo.texture);
		wheel_f.setTexture(ResDefine.GameModel.PATH + carInfo.texture);
		wheel_b.setTexture(ResDefine.GameModel.PATH + carInfo.texture);

		// 设置不隐藏背面
		body.setCulling(false);
		wheel_f.setCulling(false);
		wheel_b.setCulling(false);

		shadow = CarModelCache.instance().getShadow();
		body.addChild(shadow);
		shadow.translate(0,-0.01f,-0.2f);
		world.addObject(shadow);
		
		 // Runs after shadow is assigned, so the override below shows or hides the shadow with the
		 // body and wheels.
		 this.setVisibility(true);
		// 设置车辆基本信息
		this.info = carInfo;
		this.roadInfo = ri;
		this.game = g;
		m_body.setCarLength(carInfo.carLength);
		m_body.setCarWidth(carInfo.carWidth);
		// info and roadInfo must be set before this, since reset reads roadInfo.start, the first
		// waypoint and info.offset.
		reset();
	}

	/***************************************************************************
	 * 重设车子
	 */
	public void reset() {
		body.clearTranslation();
		body.clearRotation();
		enableCollision = true;
		pos = new SimpleVector(roadInfo.start);
		initialStatus = true;

		m_body.setDistance(0);
		m_body.setOffset(0);

		WayPoint wp = roadInfo.get(0);
		angleH = (float) Math.atan2(0, wp.cosV) + wp.angleH;
		angleV = (float) Math.asin(wp.sinV);
		theta = 0;

		wpIndex = 0;
		last_wp_index = 0;
		forward = 0;
		offset = 0;
		speed = 0;
		targetSpeed = 100.0f / 3600; // kmh -> ms
		acceleration = 0.015f;
		// Steering factor from the car's offset; for example info.offset 10 gives 1.5.
		ctrl = 1.0f + info.offset / 20.0f;
	}

	/**
	 * 重设车子位置.
	 */
	public void place(float forward, float offset, float theta) {
		this.forward = forward;
		distance = 0;
		this.offset = offset;
		this.theta = theta;
		// Wraps forward into one lap and counts whole laps: with fullDistance 1000, forward 2500
		// gives loop 2 and 500, and forward -300 gives loop 0 and 700.
		int loop = 0;
		if (forward > roadInfo.fullDistance) {
			loop = (int) (forward / roadInfo.fullDistance);
			forward -= loop * roadInfo.fullDistance;
		} else if (forward < 0) {
			loop = (int) (-forward / roadInfo.fullDistance);
			forward += (loop + 1) * roadInfo.fullDistance;
			distance = forward;
		}
		wpIndex = roadInfo.getNearestIndex(forward);
		last_wp_index = wpIndex;
		WayPoint wp = roadInfo.get(wpIndex);
		// Track distance where the chosen waypoint begins, used both for the lap total and to make
		// forward relative to that waypoint.
		float originatedLength = wp.distance - wp.length;
		distance = loop * roadInfo.fullDistance + originatedLength;
		this.forward = forward - originatedLength; // 使forward为相对当前waypoint起点的偏移量
		target_offset=offset;
		pos = wp.posAside(this.forward, -offset);

		float costh = (float) Math.cos(theta);
		// Turns theta, the heading relative to the road, into world angles; pitch becomes
		// asin(sinV·cos theta), so at theta 0 the car takes the waypoint's own pitch.
		angleH = F.norm((float) Math.atan2((float) Math.sin(theta), wp.cosV * costh) + wp.angleH);
		angleV = F.norm((float) (Math.asin(wp.sinV * costh)));
		moveObj(0);
		m_body.setOffset(offset);
		m_body.setDistance(forward);
	}

	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		if (shadow != null) {
			shadow.setVisibility(visibility);
		}
	}

	@Override
	public int compareTo(CarModeCG another) {
		return 0;
	}

	/**
	 * 飞行模型
	 */
	public void moveObj(float dt) {
		if (initialStatus) {
			lastAngleV = angleV;
			lastAngleH = angleH;
			fly_pos_y = pos.y;
			initialStatus = false;
		}
		if (!fly_flag) {
			// Negative when pos.y exceeds the stored fly_pos_y; only then can a jump start.
			float fly_delta_y = fly_pos_y - pos.y;
			int start_wp_index = last_wp_index;// 第一次设置为当前索引
			// 检查从上次索引到当前索引之间的路点，一旦开始飞跃即退出循环
			int start_wp_index_1 = start_wp_index + 1;
			// Checks each pair of neighbouring waypoints passed since the last frame, wrapping
			// indices to 0 after the last one; the do-while checks the pair at last_wp_index even
			// if the car stayed on one waypoint.
			do {
				start_wp_index %= roadInfo.wpCount;
				start_wp_index_1 %= roadInfo.wpCount;
				final float startAngleV = roadInfo.get(start_wp_index).angleV;
				final float endAngleV = roadInfo.get(start_wp_index_1).angleV;
				// 俯角差大于一定数值（约2度）时才触发飞跃
				if (!fly_flag && fly_delta_y < 0 && startAngleV - endAngleV > 0.034906585f) {
					fly_speed_y = -speed * roadInfo.get(start_wp_index_1).sinV * ConfigDebug.car_jump_speed;
					fly_flag = true;
					// The car is pinned to the waypoint where the drop begins, and collisions are
					// off for the flight.
					this.wpIndex = start_wp_index;
					last_wp_index = wpIndex;
					this.enableCollision = false;

					// 如果飞了，车子就不要倾斜抬头了
					if (iAngleV > 0) {
						iAngleV = 0;
					}
					break;
				}
				++start_wp_index;
				++start_wp_index_1;
			} while (start_wp_index_1 <= wpIndex);// 只对比不超过当前索引的点
		}
		// 更新飞跃位置y
		if (fly_flag && fly_pos_y < pos.y) { // 只有在飞跃状态下才执行
			// Height follows v·dt + g·dt²/2 while fly_pos_y stays below pos.y.
			fly_pos_y += fly_speed_y * dt + 0.5f * gravity * dt * dt;
		}

	}

	/**
	 * 更新物体 1.根据车道索引和默认距离参数更新m_body里的数据，给碰撞检测算偏移只用
	 */
	public void update(float dt, ArrayList<CarModeCG> cars) {
		
		// Speeding up is linear; slowing down removes twice the excess per unit time, so speed
		// 0.05, target 0.03 and dt 0.1 give 0.046. Both checks run, so an overshoot from the first
		// is pulled back in the same call.
		if (speed < targetSpeed) { // 要加速
			speed = speed + acceleration * dt;
		}
		if (speed > targetSpeed) { // 要减速
			speed = speed - 2 * (speed - targetSpeed) * dt;
			if (speed < 0.0001f) {
				speed = 0;
			}
		}
		// Saved before forward advances, so moveObj scans from the waypoint where this frame
		// began.
		last_wp_index = wpIndex;
		WayPoint wp = roadInfo.get(wpIndex);


		float costh = (float) Math.cos(theta);
		float sinth = (float) Math.sin(theta);

		// 1.先算前后距离
		float step = speed * dt;
		float NPC_MAX_SPD_PER_MICROSEC = 1000;
		step *= NPC_MAX_SPD_PER_MICROSEC;
		// The step splits by theta into along-track and sideways parts; the along-track part is
		// clamped to zero so the car never moves back.
		float df = step * costh;
		float dOffset = step * sinth;
		if (df < 0) {
			df = 0;
		}
		forward += df;
		while(forward < 0) {
			forward += roadInfo.fullDistance;
		}
		// 2. 根据前后距离更新路点
		float waypointLength = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
		while (forward > waypointLength) {
			forward -= waypointLength;
			wpIndex++;
			if (wpIndex >= roadInfo.wpCount) {
				wpIndex = 0;
			}
			// 角度要收缩，不能有水平突变
			float lastAngle = wp.angleH;
			wp = roadInfo.get(wpIndex);
			float dangle = wp.angleH - lastAngle;
			// Subtracting the road's turn keeps the car's world heading unchanged as it enters a
			// waypoint with a different angleH.
			theta -= dangle;
			theta = F.norm(theta);

			// 将偏角限制在±90°内
			if (theta > (float) (Math.PI / 2)) {
				if (dangle > 0) {
					theta = (float) (Math.PI / 2);
				} else {
					theta = (float) (-(Math.PI / 2));
				}
			}
			if (theta < (float) (-Math.PI / 2)) {
				if (dangle < 0) {
					theta = (float) (-(Math.PI / 2));
				} else {
					theta = (float) (Math.PI / 2);
				}
			}

			// 计算到新点
			waypointLength = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);

			costh = (float) Math.cos(theta);
			sinth = (float) Math.sin(theta);
			// Only the distance already run into the new waypoint adds sideways drift, at the new
			// heading, replacing the step-based value.
			dOffset = forward * sinth;// 更新偏移
		}

		// 更新偏移
		offset += dOffset;
		// 更新位置
		pos = wp.posAside(forward, -offset);
		// 更新朝向
		angleH = F.norm((float) Math.atan2(sinth, wp.cosV * costh) + wp.angleH);

		// 更新飞跃
		moveObj(dt);
		
		if(animNPCAttackedByItem != null){
			boolean isAnim = animNPCAttackedByItem.update(dt);
			if(animNPCAttackedByItem.isRotating()){
				float rotage = animNPCAttackedByItem.getRotation();
				body.clearRotation();
				// Type 1 rolls the body about X and moves the whole car to the animation's
				// position; other types spin the body about Y. Rotation is cleared first so angles
				// do not pile up.
				if(item_Type == 1){
					body.rotateX(rotage);
					SimpleVector v = animNPCAttackedByItem.getPos();
					clearTranslation();
					translate(v.x,v.y,v.z);
				}else{
					body.rotateY(rotage);
				}
				
			}
			
			if(!isAnim){
				animNPCAttackedByItem = null;
			}
		}
		m_body.setDistance(this.distanceAbs);
		m_body.setOffset(this.offset);

	}
}
