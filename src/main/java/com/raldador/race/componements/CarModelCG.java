/*
 * Moves one race car along a waypoint track and renders it. The car's place is held as a waypoint
 * index, a forward distance into that waypoint's segment, a lateral offset and a heading deviation
 * theta. Each frame these are turned into a world position and two angles. The constructor clones
 * the body and wheel meshes from the shared cache, parents the wheels and shadow to the body, then
 * calls reset, and place can later drop the car at any track distance. update steers speed toward
 * targetSpeed, walks forward across waypoints counting laps, clamps the offset, and hands off to
 * moveObj, which applies smoothed rotation and translation and recomputes distance and
 * distanceAbs.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.ItemBody;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class CarModelCG extends CarModelBase implements Comparable<CarModelCG> {
 /**
  * Weight given to the current angle in interpolateAngle; the previous frame's angle gets the
  * remaining 0.8.
  */
 protected static final float BLEND_FACTOR = 0.2f;
 /**
  * Static, so all cars share it, and each constructor overwrites it from ConfigDebug.car_gravity.
  */
 static float gravity = 29.400002f;
 protected boolean fly_flag = false;
 protected float fly_speed_y = 0;
 protected Object3D shadow = null;
 JPCTCGView3D game = null;
 public RoadInfo roadInfo = null;
 protected ItemBody m_body = new ItemBody();
 public CarInfo info = null;
 public float baseMaxSpeed = 0;
 protected float initBaseMaxSpeed = 0;
 protected float acceleration = 0;
 protected float targetSpeed = 0;
 public float speed = 0;
 protected float fly_pos_y = 0;
 /**
  * Index of the waypoint whose segment currently contains forward.
  */
 protected int wpIndex = 0;
 protected float forward = 0;
 public float offset = 0;
 protected boolean canMove = true;
 private boolean playerAutoDrive = false;
 /**
  * Total distance including completed laps, from travelledDistance; distanceAbs is the same value
  * wrapped to one lap.
  */
 public float distance = 0;
 public float distanceAbs = 0;
 protected int round = 0;
 public CarType type = CarType.Undefined;
 public float acc_time = 0;
 protected boolean enableCollision = true;
 /**
  * While true, the next moveObj seeds the previous-frame angles from the current ones instead of
  * blending with stale values.
  */
 protected boolean initialStatus = true;
 protected int last_wp_index = 0;
 SimpleVector m_road_center_point = new SimpleVector();
 
 /**
  * update moves speed*dt*1000 per frame, so at this speed and dt = 0.016 a car advances about
  * 0.0556*16 ≈ 0.89 units.
  */
 public float normal_speed = 200f / 3600f;
 
 /**
  * Each car clones its meshes so it can be transformed independently; the cache keys are the model
  * name plus the car id, and a missing key makes get return null, which fails at cloneObject.
  */
 public CarModelCG(World _world, CarInfo  _info, JPCTCGView3D _game, RoadInfo _roadInfo){
  world = _world;
  gravity = ConfigDebug.car_gravity;
  setCarID(_info.id);
  HashMap<String,Object3D> carResources = CarModelCache.instance().getCarModel(_info.id);
  body = carResources.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();
  wheel_f = carResources.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();
  wheel_b = carResources.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();
  body.addChild(wheel_b);
  body.addChild(wheel_f);
  addChild(body);
  world.addObject(body);
  world.addObject(wheel_f);
  world.addObject(wheel_b);
  body.setTexture(ResDefine.GameModel.PATH + _info.texture);
  wheel_f.setTexture(ResDefine.GameModel.PATH + _info.texture);
  wheel_b.setTexture(ResDefine.GameModel.PATH + _info.texture);
  body.setCulling(false);
  wheel_f.setCulling(false);
  wheel_b.setCulling(false);
  
  shadow = CarModelCache.instance().getShadow();
  body.addChild(shadow);
  shadow.translate(0,-0.01f, - 0.2f);
  world.addObject(shadow);
  setVisibility(true);
  
  info = _info;
  roadInfo = _roadInfo;
  game = _game;
  m_body.setCarLength(_info.carLength);
  m_body.setCarWidth(_info.carWidth);
  
  initExtModel(carResources, _info);
  // Must come after roadInfo is assigned, because reset reads roadInfo.start and waypoint 0.
  reset();
 }
 
 
 protected float lastAngleH;
 protected float lastAngleV;
 protected float angleH;
 protected float angleV;
 protected float theta;
 protected SimpleVector pos;
 
 
 /**
  * Called from update only for the player. A car counts as hit when both gaps fit inside the
  * averaged sizes; with two 4-long, 2-wide cars that means |distance gap| ≤ 4 and |offset gap| ≤
  * 2. The hit car turns off its own collision, so it is struck only once.
  */
 private void checkCollisionWithCar(ArrayList<CarModelCG> cars, float step){
  for(CarModelCG car: cars){  	  
   if(car != this  && 
      car.type != CarType.Player  &&
      car.enableCollision){

    float length = (m_body.getCarLength() + car.m_body.getCarLength())*0.5f;
    float width = (m_body.getCarWidth() + car.m_body.getCarWidth())*0.5f;
    // distanceAbs wraps at fullDistance, so the difference is taken the short way round the lap
    // for cars just either side of the start line.
    float distance_abs_diff = car.distanceAbs - distanceAbs;
    // With fullDistance 1000, this car at 995 and the other at 3, the raw gap -992 becomes +8.
    if (distance_abs_diff > roadInfo.fullDistance * 0.5f) {
     distance_abs_diff -= roadInfo.fullDistance;
    } else if (distance_abs_diff < -roadInfo.fullDistance * 0.5f) {
     distance_abs_diff += roadInfo.fullDistance;
    }
    float offsetDiff = car.offset - offset;
    if( Math.abs(distance_abs_diff) <= length && Math.abs(offsetDiff) <= width*1.0f   ){
     car.npcAttackedByItem(1);     
     game.setCarUpdateSlowTime(true);
    }
   }
  }
 }
 
 public SimpleVector getPos(){
  return this.pos;
 }
 
 /**
  * When the angles are more than π apart, negative ones are lifted by 2π so the blend takes the
  * short way round. For example, 3.0 and -3.0 become 3.0 and 3.283, which blend to 0.2*3.0 +
  * 0.8*3.283 ≈ 3.227 before F.norm.
  */
 private float interpolateAngle(float angle1, float angle2) {
  if (Math.abs(angle1 - angle2) > (float) Math.PI) {
   if (angle1 < 0)
    angle1 += (float) Math.PI * 2;
   if (angle2 < 0)
    angle2 += (float) Math.PI * 2;
  }
  return F.norm(angle1 * BLEND_FACTOR + angle2 * (1f - BLEND_FACTOR));
 }

 protected float iAngleV;
 protected float iAngleH;

 
 
 
 /**
  * Rebuilds the object transform from scratch on every call: pitch first, then yaw turned by π/2,
  * then the position dropped 0.1. The shadow's local offset is reset each time so it stays under
  * the body.
  */
 public void moveObj(float dt){
  if (initialStatus) {
   this.lastAngleV = this.angleV;
   this.lastAngleH = this.angleH;
   this.fly_pos_y = this.pos.y;
   initialStatus = false;
  }
  iAngleV = interpolateAngle(angleV, lastAngleV);
  iAngleH = interpolateAngle(angleH, lastAngleH);
  this.clearTranslation();
  this.clearRotation();
  this.rotateX(iAngleV);
  this.rotateY(-iAngleH + (float) Math.PI * 0.5f);
  this.translate(pos.x, pos.y-0.1f, pos.z);
 shadow.clearTranslation();
 shadow.translate(0, -0.01f, - 0.2f);
  lastAngleV = angleV;
  lastAngleH = angleH;
  distance = travelledDistance();
  distanceAbs = distance % roadInfo.fullDistance;
 }
 
 protected int item_Type;
 protected  Animator3D animNPCAttackedByItem;
 /**
  * Both handled types zero targetSpeed and disable collision. Type 0 spins the car through three
  * full turns, and type 1 spins it while pushing it away from the player and hides its shadow.
  */
 protected void npcAttackedByItem(int item_Type){
  this.item_Type = item_Type;
  enableCollision = false;
  if (item_Type == 0) {
   targetSpeed = 0;
   animNPCAttackedByItem = new Animator3D();
   animNPCAttackedByItem.rotate(0, 360*3, 1, 1, 768);
   SoundManager.instance().playSound(Utils.randomInRange(0, 2)==0? "sound/voice_game_missile_1.ogg":"sound/voice_game_missile_2.ogg");
  }else if(item_Type == 1){
   targetSpeed = 0;
   animNPCAttackedByItem = new Animator3D();
   animNPCAttackedByItem.rotate(10, 360, 20, 0, 768);
   SimpleVector carPos = new SimpleVector(pos);
   SimpleVector vect = new SimpleVector();
   // Direction from the player to this car, flattened to the ground and scaled to length 3, so the
   // car is thrown away from the player.
   vect = carPos.calcSub(game.player.getPos());
   vect.y = 0;
   vect.normalize();
   vect.scalarMul(3);
   animNPCAttackedByItem.move(carPos, 
     new SimpleVector(carPos.x + vect.x +15, carPos.y - 10, carPos.z + vect.z), 1f, 1, 768);
   shadow.setVisibility(false);
   SoundManager.instance().playSound("sound/game_collision.ogg", 1.5f);
  }
 }
 
 float target_offset = 0f;
 
 
 /**
  * Each call decays theta by 0.6 and steps offset 0.045 (offsetAcc*0.03) toward target_offset. For
  * example, offset 1.0 with target 1.2 becomes 1.045. Within 0.2 of either road edge, the target
  * is pinned to the current offset and theta is zeroed, which stops the drift.
  */
 public void npcRobot(float step, CarModelCG player){
  theta *= 0.6f;
  if(canMove){
   if(offset>= roadInfo.roadHalfWidth - 0.2 ||
     offset<= -roadInfo.roadHalfWidth + 0.2){
    target_offset = offset;
    theta = 0;
   }
   if(offset< target_offset){
    offset += offsetAcc*0.03f;
   }else if(offset> target_offset){
    offset -= offsetAcc*0.03f;
   }
  }
 }
 
 
 /**
  * Splits the requested distance into laps and a lap position. With fullDistance 1000, 2350 gives
  * round 2 and 350, while -150 wraps to 850. The nearest waypoint's segment start (distance minus
  * length) is then removed to leave forward.
  */
 public void place(float _newDistance, float _offset, float _theta) {
  forward = _newDistance;
  distance = 0;
  offset = _offset;
  theta = _theta;
  
  int wfa = 0;
  if (_newDistance > roadInfo.fullDistance) {
   wfa = (int) (_newDistance / roadInfo.fullDistance); // 圈数
   _newDistance = _newDistance - wfa * roadInfo.fullDistance; // 多起来的小数据那就是真正的forward
   round = wfa;
  } else if (_newDistance < 0) {
   wfa = (int) (-_newDistance / roadInfo.fullDistance);
   _newDistance += (wfa + 1) * roadInfo.fullDistance;
   distance = _newDistance;
  }
  
  last_wp_index = wpIndex = roadInfo.getNearestIndex(_newDistance);
  WayPoint wpt = roadInfo.get(wpIndex);
  float wpLen = wpt.distance - wpt.length;
  distance = wfa * roadInfo.fullDistance + wpLen;
  forward = _newDistance - wpLen;
  
  // Setting the target here keeps npcRobot from pulling the car back to an earlier target offset.
  target_offset = _offset;
  pos = wpt.posAside(forward, -_offset);
  
  // theta tilts the heading against the waypoint slope. With theta 0 the pitch is asin(sinV) and
  // the heading is the waypoint's angleH when cosV > 0, while theta π/2 gives zero pitch.
  final float lateralY = (float) (Math.sin(_theta));
  final float lateralX = (float) (Math.cos(_theta));
  
  angleH = F.norm((float) Math.atan2(lateralY, wpt.cosV * lateralX) + wpt.angleH);
  angleV = F.norm((float) (Math.asin(wpt.sinV * lateralX)));
  
  // Applies the transform at once rather than waiting for the next update.
  moveObj(0);
  m_body.setOffset(_offset);
  m_body.setDistance(_newDistance);
 }
 
 public void removeFromWorld(){
  try{
   world.removeObject(body);
   world.removeObject(wheel_b);
   world.removeObject(wheel_f);
   world.removeObject(shadow);
  }catch (Exception e) {
  }
 }
 
 /**
  * Puts the car at roadInfo.start with the waypoint-0 heading, zero offset and theta, and normal
  * speed. atan2(0, cosV) is 0 when cosV is positive, so the heading is the waypoint's own angle.
  */
 public void reset(){
  body.clearTranslation();
  body.clearRotation();
  enableCollision = true;
  pos = new SimpleVector(roadInfo.start);
  initialStatus = true;
  
  m_body.setDistance(0);
  m_body.setOffset(0);
  
  WayPoint wp = roadInfo.get(0);
  angleH = (float) Math.atan2(0.0,wp.cosV) + wp.angleH;
  angleV = (float) (Math.asin(wp.sinV));
  theta = 0;
  round = 0;
  wpIndex = 0;
  last_wp_index = 0;
  forward = 0;
  offset = 0;
  speed = normal_speed;
  targetSpeed = normal_speed;
  acceleration = 0.012f;
 }
 
 public void setMoveStart(boolean _canMove){
  canMove = _canMove;
 }
 
 float offsetAcc = 1.5f;
 public void setPlayer() {
   type = CarType.Player;
  }
 /**
  * Order matters: speed first, then advance along waypoints, clamp the offset, test collisions,
  * compute the pose, apply it with moveObj, and finally let any hit animation override it.
  */
 public void update(float dt, ArrayList<CarModelCG> cars) {
		super.update(dt);
		if (canMove) {
			// acc_time counts down a timed target speed; for example setTargetSpeed(0.1f, 2) holds
			// 0.1 for two seconds, then restores normal_speed.
			if (acc_time > 0) {
				acc_time -= dt;
				if (acc_time <= 0) {
					acc_time = 0;
					setTargetSpeed(normal_speed, 0);
				}
			}
			if (speed < targetSpeed) {
				speed = speed + acceleration * dt;
			}
			if(speed > targetSpeed){
				// Slowing is proportional to the gap. At speed 0.1, target 0.0556 and dt 0.1,
				// speed drops by 0.0444*0.2 to about 0.0911.
				speed = speed - (speed - targetSpeed)*dt*2;
			}
			
			last_wp_index = wpIndex;

			WayPoint wp = roadInfo.get(wpIndex);
			float lateral = 0;
			float lateralY = 0;
			float lateralX = 1;
			float dist = speed*dt*1000;

			// only forward movement is applied
			float advance = dist * lateralX;
			forward = forward + (advance < 0 ? 0 : advance);
			lateral = dist * lateralY;
			while (forward < 0 ) {
				forward = forward + roadInfo.fullDistance;
			}
			float lengthAhead = wp.getLengthByOffset(0,roadInfo.roadHalfWidth);
			// Each crossed segment carries the remainder forward, wraps the index and counts a
			// lap. It reduces theta by the road's turn so the car keeps its world heading, and
			// clamps theta to ±π/2 with the sign picked by the turn direction. The first length is
			// measured on the centre line, and later ones at the car's offset.
			while (forward > lengthAhead) {
				forward = forward - lengthAhead;
				wpIndex++;
				if (wpIndex >= roadInfo.wpCount) {
					wpIndex = 0;
					round++;
				}

				float wpAngleH = wp.angleH;
				wp = roadInfo.get(wpIndex);
				float t = wp.angleH - wpAngleH;
				theta = theta - t;
				theta = F.norm(theta);
				if (theta > (float) Math.PI / 2) {
					if ((t) > 0) {
						theta = (float) Math.PI / 2;
					} else {
						theta = -(float) Math.PI / 2;
					}
				}
				if (theta < -(float) Math.PI / 2) {
					if ((t) < 0) {
						theta = -(float) Math.PI / 2;
					} else {
						theta = (float) Math.PI / 2;
					}
				}
				lateralX = (float) Math.cos(theta);
				lateralY = (float) Math.sin(theta);
				lateral = forward * lateralY;

				lengthAhead = wp.getLengthByOffset(-offset,roadInfo.roadHalfWidth);
			}

			// Keeps the lateral half-extent of the car's diagonal on the road. With roadHalfWidth
			// 5 and diagonalHeight 1, the offset is held within [-4, 4].
			float diagonalHeight = (float) Math.sin(m_body.diagonal_angle)* m_body.diagonal_length * 0.5f;
			if (offset < -roadInfo.roadHalfWidth + diagonalHeight) {
				offset = -roadInfo.roadHalfWidth + diagonalHeight;
			} else if (offset > roadInfo.roadHalfWidth - diagonalHeight) {
				offset = roadInfo.roadHalfWidth - diagonalHeight;
			}

			if (type == CarType.Player) {
				checkCollisionWithCar(cars, dt);
			}
			pos = wp.posAside(forward, -offset);
			m_road_center_point.set(wp.posAside(forward, 0));
			angleV = F.norm((float) (Math.asin(wp.sinV * lateralX)));
			angleH = F.norm((float) Math.atan2(lateralY, wp.cosV * lateralX) + wp.angleH);

			moveObj(dt);
			// Runs after moveObj so the animation replaces that frame's pose. The local pos
			// shadows the field, so the track position is left intact. When update returns false,
			// the animator is dropped and the car hidden.
			if (animNPCAttackedByItem != null) {
				boolean f = animNPCAttackedByItem.update(dt);
				if (animNPCAttackedByItem.isRotating()) {
					float alpha = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					if (item_Type == 1) {
						body.rotateX(alpha / 2);
						body.rotateZ(alpha / 2);
						SimpleVector pos = animNPCAttackedByItem.getPos();
						clearTranslation();
						translate(pos.x, pos.y, pos.z);
					} else {
						body.rotateY(alpha);
					}
				}
				if (!f) {
					animNPCAttackedByItem = null;
					this.setVisibility(false);
				}
			}
			m_body.setDistance(distanceAbs);
			m_body.setOffset(offset);
			// Same distance as dist above, so the wheels turn in step with the car's advance.
			updateWheelsRunning(speed*1000*dt);
		}
	}
  
 /**
  * Adds the previous waypoint's cumulative distance, full laps and forward. For round 1,
  * fullDistance 1000, previous distance 300 and forward 20, this gives 1320.
  */
 protected float travelledDistance(){
  return (wpIndex>0?roadInfo.get(wpIndex-1).distance:0)+ round*roadInfo.fullDistance + forward;
 }
 @Override
 public SimpleVector getTransformedCenter(){
	 return body.getTransformedCenter();
 }

 public SimpleVector getRoadCenterPoint(){
  return m_road_center_point;
 }
 
 
 @Override
 public int compareTo(CarModelCG another) {
  return 0;
 }
 public void setTargetOffset(float _target_offset) {
	 this.target_offset = _target_offset;
 }
 /**
  * A timeSec of 0 keeps the target until it is changed again, since update only counts down while
  * acc_time is positive.
  */
 public void setTargetSpeed(float _targetSpeed, float timeSec) {
	 this.targetSpeed =  _targetSpeed;
	 this.acc_time = timeSec;
 }
 @Override
 public void setVisibility(boolean v) {
	 super.setVisibility(v);
	 if (shadow != null) {
		shadow.setVisibility(v);
	 } 
 }
 
 public void show(boolean isShow) {
	 setVisibility(isShow);
 }
}
