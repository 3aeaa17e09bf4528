/*
 * Moves one race car (player, opponent, passer or police) along a waypoint track and keeps its 3D
 * model, effects and power-up state in step with that motion. Each frame the game calls update(t,
 * cars): it sets the target speed from the packed status, moves the car forward and sideways along
 * the waypoint segments, counts laps, and keeps the car inside the fences. For the player it also
 * runs NPC collisions, item and gold pickups and drift timing; moveObj then places the meshes and
 * handles ramp jumps and mid-air spins. The status int holds a primary state in its high byte and
 * a sub-state in its low byte, and nextStatus/nextStatusTick schedule a return to a later state.
 * The constructor builds the meshes and effects and then calls reset(). For the player,
 * setNormalSmokeEmitor must be called before any drift or jump, because those paths use the
 * emitter without a null check.
 */
package com.raldador.race.componements;

import com.raldador.race.ai.AIControlBase;
import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.ConfigDebug;
import com.raldador.race.data.DriftData;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ItemBody;
import com.raldador.race.data.ItemType;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.effects.CarSpeedLineEffect;
import com.raldador.race.effects.CarSpeedTrailEffect;
import com.raldador.race.effects.EffectSpeedLine;
import com.raldador.race.effects.PlaneAnimEffect;
import com.raldador.race.effects.Shield3D;
import com.raldador.race.service.CarModelCache;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import speedbase.android.realbotou.com.F;
import speedbase.android.realbotou.com.LevelData;
import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.RoadItemData;
import speedbase.android.realbotou.com.RoadItemGroupData;
import speedbase.android.realbotou.com.WayPoint;

/**
 * Sorts by distance travelled, greatest first, so a sorted car list runs from leader to last
 * place.
 */
public class CarModelGame extends CarModelBase
    implements Comparable<CarModelGame>
{
	

	/**
	 * Chooses the branches that run. Player gets collisions, pickups, drift and spin; Opponent and
	 * Passer get rank digits and the AI steering in npcRobot; Passer and Police are also handled
	 * in the player's collision check.
	 */
	CarType type = CarType.Undefined;
	
	// 基础状态
	protected static final int STATUS_PRIM_NORMAL = 0x000;
	/**
	 * Primary states use the high byte (mask 0xff00), so they can be combined with a sub-state by
	 * OR.
	 */
	protected static final int STATUS_PRIM_ACC = 0x100;
	protected static final int STATUS_PRIM_OOC = 0x200;		// out of control
	protected static final int STATUS_PRIM_MASK = 0xff00;
	// 二级状态：停驻，氮气，加速
	protected static final int STATUS_SUB_ACC_BOOST = 0x01;
	/**
	 * Sub-states use the low byte (mask 0xff). The ACC ones go with STATUS_PRIM_ACC and the OOC
	 * ones with STATUS_PRIM_OOC; for example, a missile hit gives 0x200 | 0x05 = 0x205.
	 */
	protected static final int STATUS_SUB_ACC_GAS = 0x02;
	protected static final int STATUS_SUB_OOC_MISSILE = 0x05;
	protected static final int STATUS_SUB_OOC_LIGHTNING = 0x06;
	protected static final int STATUS_SUB_OOC_GAS = 0x07;
	protected static final int STATUS_SUB_MASK = 0xff;
	protected int status = STATUS_PRIM_NORMAL;
	
	/**
	 * Applied to status once nextStatusTick counts down to zero in update. A tick of -1 means
	 * nothing is scheduled.
	 */
	protected int nextStatus = STATUS_PRIM_NORMAL;
	protected float nextStatusTick = -1;
	
	public static final int KTexBombEffectFrameCount = 7;
	public static final int KTexLightningEffectFrameCount = 7;
	
	/**
	 * Static, so every car shares it; each constructor call overwrites it from
	 * ConfigDebug.car_gravity. moveObj adds it to fly_speed_y while the car is airborne.
	 */
	static float gravity = 29.400002f;
	
	protected int item_Type;
	private static final long serialVersionUID = -2693569374990642352L;
	JPCTGameView3D game = null;
	public CarInfo info = null;
	
	/** 基础最大速度（不考虑状态） */
	public float baseMaxSpeed = 0;
	/**
	 * aiReset copies this into baseMaxSpeed for non-player cars on reset.
	 */
	protected float initBaseMaxSpeed = 0;
	
	/** 加速度（米/秒） */
	protected float acceleration = 0;
	/** 当前状态最大速度（米/秒）*/
	protected float targetSpeed = 0;
	/** 现在的速度（米/秒）*/
	public float speed = 0;
	/**
	 * Set in reset to 1 + info.offset / 20; for example, info.offset 10 gives 1.5. npcRobot uses
	 * it to scale the lateral rate when it works out how long to steer toward the player.
	 */
	protected float ctrl = 0;
	
	/**
	 * Height at which the car is drawn. On the ground it follows pos.y; in the air it is
	 * integrated on its own. jPCT's y axis points down, so a smaller value is higher.
	 */
	protected float fly_pos_y = 0; //飞是空中的y坐标
	protected boolean fly_flag = false; //状态判断飞不飞
	/**
	 * Vertical speed during a jump. It starts from the ramp slope times speed and gains gravity
	 * each frame until landing.
	 */
	protected float fly_speed_y = 0; //速度的y轴分量
	
	/**
	 * World position, rebuilt each frame from the current waypoint with wp.posAside(forward,
	 * -offset).
	 */
	protected SimpleVector pos;
	/**
	 * Index of the waypoint segment the car is on. It wraps to 0 and adds a lap when it passes
	 * roadInfo.wpCount.
	 */
	protected int wpIndex = 0;
	/** 在本轮中，car距离本轮起点的距离 */
	protected float forward = 0;
	/**
	 * Heading relative to the track direction, kept within plus or minus a quarter turn. Its
	 * cosine drives forward progress and its sine drives sideways drift.
	 */
	protected float theta;
	/**
	 * World yaw and pitch worked out from theta and the waypoint in update and place; moveObj
	 * blends them into iAngleH/iAngleV before drawing.
	 */
	protected float angleH;
	protected float angleV;
	/**
	 * Lateral position that npcRobot and place copy from offset; in the shown code nothing reads
	 * it back.
	 */
	float target_offset;
	
	// 当前车离车道中线的偏移。范围：[-roadHalfWidth, roadHalfWidth]。位于中线左侧半车道宽，该值为正；位于中线右侧半车道宽，该值为负。	
	/** the current offset of car vs middle line. Range: [-roadHalfWidth, roadHalfWidth]. The value is positive if it's on the left side, negative if it's on the right side. */
	public float offset = 0;

	public SimpleVector getPos() {return pos;}
	/**
	 * Horizontal vector from last_wp_index to wpIndex. Because update sets last_wp_index = wpIndex
	 * before it advances, the result is the zero vector on any frame in which no waypoint was
	 * crossed.
	 */
	public SimpleVector getMoveDir()
	{
		WayPoint cur_pos = roadInfo.get(wpIndex);
		WayPoint lst_pos = roadInfo.get(last_wp_index);
		return SimpleVector.create(cur_pos.pos.x - lst_pos.pos.x, 0, cur_pos.pos.z - lst_pos.pos.z);
	}
	
	/**
	 * Waypoint index at the start of the current frame. moveObj starts its ramp search here, and
	 * the knocked-flying path reads the player's value to aim the flight.
	 */
	protected int last_wp_index = 0;
	
	/**
	 * Lap counter, increased when wpIndex wraps past the last waypoint or when place is given a
	 * distance beyond one lap.
	 */
	protected int round = 0;

	/** 当前车走过的距离，针对整场比赛。 */
	public float distance = 0;		// world distance
	/** 当前车走过的距离在当前这一轮里。 */
	public float distanceAbs = 0;	// in-round absolute distance
	
	
	/**
	 * Race position used to pick the rank digit to show; setRank forces it to 10 for Passer cars.
	 */
	private int rank = 0;
	/**
	 * Makes the first moveObj after reset seed lastAngleH/lastAngleV and fly_pos_y from the
	 * current pose, so the first blend starts from real angles.
	 */
	protected boolean initialStatus = true;

	/**
	 * Ten digit meshes cloned from the cache. Index r-1 is shown for rank r, and index 9 doubles
	 * as the marker for Passer cars.
	 */
	protected Object3D rank_num [] = null;

	/**
	 * Collision and lane footprint (length, width, distance, offset). Its distance and offset are
	 * synced from distanceAbs and offset at the end of every update.
	 */
	protected ItemBody m_body = new ItemBody();
	
	private int level_cond_count = 0;

	public RoadInfo roadInfo = null;
	/**
	 * reset clears this and then calls moveStart, which sets it again, so a freshly reset car can
	 * move at once. update skips all motion while it is false.
	 */
	protected boolean canMove = true;
	/**
	 * When set, the player ignores NPC collisions, road items, gold and speed pads, and
	 * playerDrive only centres and straightens the car.
	 */
	private boolean playerAutoDrive = false;
	/**
	 * While set, update pins both speed and targetSpeed to 0.025, and setRank hides the rank
	 * digits.
	 */
	protected boolean showTime = false;
	
	/**
	 * Spin or tumble animation started by npcAttackedByItem. update plays it until it ends and
	 * then drops it.
	 */
	protected Animator3D animNPCAttackedByItem;
	
	/**
	 * Three separate events, so a pad boost, a nitrous boost and a gas release can overlap;
	 * stopAccEffect keeps the boost bit while either acc event is still active. reset replaces all
	 * three with new objects.
	 */
	private PowerItemEventAcc eventSpeedAcc;		// 加速道具加速效果
	private PowerItemEventAcc eventAcc;				// 氮气加速效果
	private PowerItemEventGas eventGas;				// 气体道具效果
	
	/**
	 * Where the next circular search through game.level.drift_info starts, so nearby drift zones
	 * are found in a few steps.
	 */
	private int m_drift_index = 0;
	public DriftData m_current_drift;
	

	/**
	 * driftCurAngle moves toward driftTargetAngle by a lerp factor of 4*dt each player frame and
	 * snaps to it within KDriftAngleThreshold. The body is rotated by the current angle.
	 */
	protected float driftCurAngle = 0;
	protected float driftTargetAngle= 0;

	/**
	 * The most recent negative waypoint pitch seen by the ramp search. A jump uses it as the
	 * frozen pitch when the pitch in use is positive.
	 */
	protected float last_smal_angle;
	SimpleVector m_road_center_point = new SimpleVector();
	
	/**
	 * Drift delay countdown in seconds; -1 means idle. When it runs out, driftPrepareAngle becomes
	 * the drift target.
	 */
	protected float driftPrepareTick = -1;
	private float driftPrepareAngle;
	
	/**
	 * Delay before a drift starts when startTurnAction is called while the car is not already
	 * turned far enough.
	 */
	static final float DRIFTTIMING = 0.3f;
	protected static final float K = 0.2f;
	
	private static final float KDriftAngleThreshold = 0.01f;

	/**
	 * Magnet lasts six seconds from doMagnet; update counts magnet_during_time down for the player
	 * and clears the flag when it reaches zero.
	 */
	private boolean magnet_enabled = false;
	private float magnet_during_time = 0;

	/**
	 * After a pickup, update skips checkRoadItems until this cooldown runs out, so one item is not
	 * collected on several frames in a row.
	 */
	private float eventPickItemTick = 0;
	private static final float KPickItemDisableDuration = .5f;
	
	protected PlaneAnimEffect effectBomb = null;
	protected PlaneAnimEffect effectLightning = null;
	protected CarSpeedTrailEffect effectSpeedTrail = null;
	private CarSpeedLineEffect effectSpeedLine = null;
	private EffectSpeedLine effectWindLine = null;
	private Shield3D effect_shield = null;
	
	private PlaneAnimEffect effectPickGoldA;
	private PlaneAnimEffect effectPickGoldB;
	
	private PlaneAnimEffect effectPickItemA;
	private PlaneAnimEffect effectPickItemB;
	
	
	protected Object3D shadow = null;
	private int leve_Type = -1;
	/**
	 * Countdown for the "perfect" appraisal. It is armed at 10 only for level type 1. Collisions
	 * and fence hits (except under gas) reset it to 10, so the appraisal shows after each ten
	 * seconds without contact and then re-arms.
	 */
	private float perfect_time = -1;
	

	private ParticleEmitor emitorNormalSmoke;			// 正在drifting的时候的漂移粒子尾迹
	
	/**
	 * When true, update returns right after super.update and npcRobot runs no AI, so the car is
	 * frozen in place.
	 */
	public boolean jiantouShow = false;
	
	AIControlBase ai_controller = null;
	/**
	 * AI steering state. turn_time is the seconds left in a sideways move, turn_dirtion is +1, -1
	 * or 0, and auto_turn_time counts down to the next random lane change, starting between 1 and
	 * 6 seconds.
	 */
	float turn_time = 0;
	int turn_dirtion = 0;
	boolean block_road_check = false;
	float auto_turn_time = (float) (1 + Math.random() * 5);
	/**
	 * While above zero, npcRobot skips the AI controller and counts this down. Collisions and item
	 * hits set it to hold the NPC still.
	 */
	float ai_block_time = -1;
	/**
	 * Cleared while the car is in the air or out of control. A player with it cleared stops
	 * checking NPCs, and NPCs with it cleared are skipped.
	 */
	protected boolean enableCollision = true;
	
	public int getRound()
	{
		return round;
	}
	
	public SimpleVector getRoadCenterPoint()
	{
		return m_road_center_point;
	}
	
	/**
	 * Fires drift begin/break events only for the player on the ground, and only on changes from
	 * zero to non-zero and back. Switching straight from one side to the other fires nothing. It
	 * uses emitorNormalSmoke without a null check.
	 */
	private void setDriftTargetAngle(float new_angle)
	{
		float old_angle = driftTargetAngle;
		driftTargetAngle = new_angle;
		if(type == CarType.Player && !fly_flag)
		{
			if(old_angle == 0 && driftTargetAngle != 0)
			{
				Debug.loge("DRIFT","setDriftTargetAngle");
				game.onPlayerDriftBegin(this);
				is_drifting = true;
				if(!emitorNormalSmoke.getActive()){
					emitorNormalSmoke.enable();
				}
			}
			else if(old_angle != 0 && Float.compare(driftTargetAngle,0) == 0)
			{
				game.onPlayerDriftBreak(this);
				is_drifting = false;
				emitorNormalSmoke.disable();
			}
		}
	}
	
	/**
	 * Order matters here. Meshes and textures come first, then info, roadInfo, type and game are
	 * stored, because addEffects and reset read type, game, info and roadInfo.
	 */
	public CarModelGame(World w, 
		CarInfo info, CarType type, JPCTGameView3D game, RoadInfo roadInfo
	)
	{
		world = w;

		gravity = ConfigDebug.car_gravity;

		// Shared templates keyed by the resource prefix plus the car id. They are cloned below so
		// each car owns its own meshes.
		HashMap<String, Object3D> obj3Ds = CarModelCache.instance().getCarModel(info.id);

		// body info
		setCarID(info.id);
		
		body = obj3Ds.get(ResDefine.GameModel.CAR_BODY+getCarID()).cloneObject();
		wheel_f = obj3Ds.get(ResDefine.GameModel.CAR_FRONT_WHEEL+getCarID()).cloneObject();
		wheel_b = obj3Ds.get(ResDefine.GameModel.CAR_BACK_WHEEL+getCarID()).cloneObject();
		body.addChild(wheel_b);
		body.addChild(wheel_f);
		
		addChild(body);
		world.addObject(body);
		world.addObject(wheel_f);
		world.addObject(wheel_b);
		
		// add texture
		body.setTexture(ResDefine.GameModel.PATH+info.texture);
		wheel_f.setTexture(ResDefine.GameModel.PATH+info.texture );
		wheel_b.setTexture(ResDefine.GameModel.PATH+info.texture );
		
		body.setCulling(false);
		wheel_f.setCulling(false);
		wheel_b.setCulling(false);
		
		// The shadow is a child of the body, slightly below and behind it. moveObj moves it down
		// to the road while the car is in the air.
		shadow = CarModelCache.instance().getShadow();
		body.addChild(shadow);
		shadow.translate(0,-0.01f,-0.2f);
		
		world.addObject(shadow);

		initExtModel(obj3Ds, info);
		
		setVisibility(true);
		
        this.info = info;
		
        this.roadInfo = roadInfo;
        this.type = type;
        
        this.game = game;

        m_body.setCarLength(info.carLength);
        m_body.setCarWidth(info.carWidth);
        
		// Rank digits are made only for Opponent and Passer cars. Cache slots that are null stay
		// null here, and later loops skip them.
		if(type == CarType.Opponent || type == CarType.Passer) {
			rank_num = new Object3D [10];
			TextureCache3D.getTexture(ResDefine.GameModel.RANK_NUM_TEX);
			for (int i = 0; i < CarModelCache.instance().rank_num.length; i++) {
				if(CarModelCache.instance().rank_num[i]!=null) {
					rank_num[i] = CarModelCache.instance().rank_num[i].cloneObject(); 
					rank_num[i].setTexture(ResDefine.GameModel.RANK_NUM_TEX);
					rank_num[i].setCulling(false);
					rank_num[i].setVisibility(false);
					body.addChild(rank_num[i]);
					
					world.addObject(rank_num[i]);
				}
			}
			// For an Opponent, rank 0 matches no digit index (it would need index -1), so every
			// digit starts hidden.
			setRank(0);
		}
				
		
		// For the player, the level type is kept when it is 1, 2 or 4; only type 1 arms the
		// perfect-time countdown.
		if(type == CarType.Player) {
			int chac = game.getLevelInfo().level_type;
			if(chac == 1 || chac == 4 || chac == 2) {
				leve_Type = chac;
				if(chac == 1)
					perfect_time = 10;
			}
		}
		
		// 加载effect
		addEffects();
        
		reset();

	}

	// for AI
	private void aiReset()
	{
		baseMaxSpeed = initBaseMaxSpeed;
	}

	/**
	 * Only a player who is not auto-driving checks contacts. Two cars touch when their along-track
	 * gap is at most the mean of their lengths and their lateral gap is at most the mean of their
	 * widths, doubled under gas. For example, cars 4 long and 2 wide touch within 4 along and 2
	 * across (4 across with gas).
	 */
	private void checkCollisionWithNPC(ArrayList<CarModelGame> cars, float dt)
	{
		if( type != CarType.Player || playerAutoDrive )
		{
			return;
		}
		boolean hit = false;
		// Gas doubles the lateral reach, so passing NPCs get knocked away from a wider band.
		float fClashScale = Utils.hasStatus(status,STATUS_SUB_ACC_GAS,STATUS_SUB_MASK) ? 2 : 1;

		for(CarModelGame other : cars)
		{
			// The player's own flag; while airborne it is false, so the loop stops before any
			// test.
			if( !enableCollision )
			{
				break;
			}
			if( other == this )
			{
				continue;
			}
			if( other.type == CarType.Player )
			{
				continue;
			}
			if(other.enableCollision == false)
			{
				continue;
			}
			if(Utils.isStatus(other.status,STATUS_PRIM_OOC,STATUS_PRIM_MASK))
			{
				continue;
			}
			
			// occasionally knock the npc away instead of bumping it
			boolean critical = Math.random() < 0.01f;
			
			//合并宽度长度进行计算

			float distanceSum = (m_body.getCarLength() + other.m_body.getCarLength())*0.5f;
			float offsetSum = (m_body.getCarWidth() + other.m_body.getCarWidth())*0.5f;

			float distanceDiff = other.distanceAbs - distanceAbs;
			// distanceAbs wraps at fullDistance, so the difference is taken the short way round
			// the lap for cars just either side of the start line.
			if( distanceDiff > roadInfo.fullDistance * 0.5f )
				distanceDiff -= roadInfo.fullDistance;
			else if( distanceDiff < -roadInfo.fullDistance * 0.5f )
				distanceDiff += roadInfo.fullDistance;
			float offsetDiff = other.offset - offset;

			// Only the first NPC found in contact is resolved by a bump. Passer, Police-ahead and
			// gas hits use continue and can knock away several cars in one frame.
			if( Math.abs(distanceDiff) <= distanceSum && Math.abs(offsetDiff) <= offsetSum * fClashScale )
			{
				// 玩家碰上追击类型的npc
				if( other.type == CarType.Passer )
				{
					// Ramming a Passer knocks it flying, shakes the screen and device, hides its
					// marker, and gives the player a one-second boost.
					other.npcAttackedByItem(1);
					
					game.shakeScreenY(0.3f);

					// 震动
					RaceActivity.getInstance().shake(0.2f);
					hit = true;

					other.setJiantouShow(false);
					other.setRank(10);
					
					eventAcc.start(1.0f);
					
					game.getUI().getAppraise().show(AppraiseManager.GOLD_INDEX);
					
					continue;
				}
				else if( other.type == CarType.Police )
				{
					// Police is knocked away only when it is ahead of the player; otherwise it
					// falls through to the normal bump rules.
					if( other.distance > distance )
					{
						other.npcAttackedByItem(1);
						
						game.getUI().getAppraise().show(AppraiseManager.EXCAPE_INDEX);
						hit = true;
						continue;
					}
				}

				// Under gas every other NPC is knocked away instead of bumped.
				if( Utils.hasStatus(status,STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) )
				{
					other.npcAttackedByItem(1);
					continue;
				}
				
				
				// 与NPC追尾产生碰撞
				if(distanceDiff >= 0 && Math.abs(distanceDiff) / Math.abs(offsetDiff) >= distanceSum / offsetSum)
				{
					if(critical)
					{
						other.npcAttackedByItem(1);
					}
					else
					{
						hit = true;
						// The NPC is pushed to the mean of both speeds but not below 20% of its
						// base; the player keeps at least 80% of its speed and 60% of its base.
						// For example, speeds 100 and 60 with bases 120 give the NPC 80 and the
						// player max(80, 72) = 80.
						other.speed = Math.max(other.baseMaxSpeed*0.2f,(speed + other.speed)*0.5f);
						speed = Math.max(speed*0.8f, baseMaxSpeed*0.6f);
					}
				}
				// 碰后撞
				else if(distanceDiff < 0 && Math.abs(distanceDiff) / Math.abs(offsetDiff) >= distanceSum / offsetSum)
				{
					// NPC behind the player: it stops dead and its AI is held for a second, while
					// the player gains a tiny amount of speed if below the cap.
					if(speed < baseMaxSpeed + 10 / 3600f)
						speed = speed + 1 / 3600f;
					other.speed = 0;
					other.ai_block_time = 1;
				}
				// 碰侧撞
				else if(offsetDiff <= 0 && Math.abs(distanceDiff) / Math.abs(offsetDiff) < distanceSum / offsetSum){
					if(critical)
					{
						other.npcAttackedByItem(1);
					}
					else
					{
						// Side contact with the NPC at a lower offset: the player is set exactly
						// offsetSum to its side, so the boxes just touch, and the NPC's sideways
						// move is cancelled.
						offset = other.offset + offsetSum;
						hit = true;
						other.stopTurn();
					}
				}
				// 另一边碰
				else if(offsetDiff > 0 && Math.abs(distanceDiff) / Math.abs(offsetDiff) < distanceSum / offsetSum){
					if(critical)
					{
						other.npcAttackedByItem(1);
					}
					else
					{
						hit = true;
						// Mirror case with the NPC at a higher offset. The NPC's AI is also held
						// for half a second.
						offset = other.offset - offsetSum;
						other.stopTurn();
						other.ai_block_time = .5f;
					}
				}

				// If both gaps are zero, every ratio is NaN, so no branch is taken, but the loop
				// still stops here.
				break;
			}
		}
		
		// 碰撞
		if( hit )
		{
			boolean be_gas = ( Utils.hasStatus(status,STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) );
			if( !hit_sound_play )
			{
				hit_sound_play = true;
				SoundManager.instance().playSound("sound/game_collision.ogg");
				if( perfect_time > 0  && !be_gas)
					perfect_time = 10;
			}
		}
		else
		{
			hit_sound_play = false;
		}
	}
	
	
	
	private void checkNPCStatus(ArrayList<CarModelGame> cars)
	{
	}
	
	boolean last_hit_item = false;
	protected float flyAngle = 0;
	
	private boolean is_drifting = false;
	
	/**
	 * Gold pickup is limited to the player when not auto-driving. The manager returns how many
	 * coins were taken this frame.
	 */
	private void checkRoadGolds()
	{
		// only player can pick-up gold in fact.
		if( type != CarType.Player || playerAutoDrive)
		{
			return;
		}
		RoadGoldManager gold_manager = game.getRoadGoldManager();
		if(gold_manager != null)
		{
			int pick_golds = gold_manager.checkGoldAndPick(this);
			if( pick_golds > 0 )
			{
				playPickGoldEffect();
				game.onPlayerPickGold(pick_golds);
			}
		}
	}
	
	/**
	 * Items cannot be picked up while airborne. The item is used at once and starts the pickup
	 * cooldown that update counts down.
	 */
	private void checkRoadItems()
	{ 
		if( type != CarType.Player || playerAutoDrive || fly_flag)
		{
			return;
		}
		// only player can pick-up item.
		RoadItemManager items_manager = game.getRoadItemManager();
		if(items_manager != null)
		{
			int item_id = items_manager.checkPickPowerupItem(this);
			if( item_id != ItemType.ITEM_NONE )
			{
				playPickItemEffect();
				game.usePowerItemImmediately(item_id,true);
				eventPickItemTick = KPickItemDisableDuration;
			}
		}
	}
	
	protected void clearNextStatus()
	{
		nextStatus = STATUS_PRIM_NORMAL;
		nextStatusTick = -1;
	}
	
	/**
	 * item_type 0 (missile), 4 (lightning) and 1 (knocked flying) each set targetSpeed to 0, put
	 * the car out of control with a matching sub-state, and schedule a return to NORMAL after one
	 * second. The AI is held for that second and a spin or flight animation starts. Collisions
	 * stay off until update applies the scheduled status.
	 */
	protected void npcAttackedByItem(int item_type)
	{
		this.item_Type = item_type;
		enableCollision = false;
		if(type == CarType.Passer){
			game.addNPCAttackdByPlayer(1);
		}
		if( type != CarType.Player ) {
			if( game.level.level_type == LevelInfo.RACE_MODE_DESTROY || game.level.level_type == LevelInfo.RACE_MODE_GOLD )
				game.showBlash(getPos());
		}
		// 导弹
		if(item_type == 0) {
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_MISSILE;
			clearNextStatus();
			nextStatusTick = 1;
			ai_block_time = nextStatusTick;
			animNPCAttackedByItem = new Animator3D();
			// A random direction and a random spin of 180 to 540 degrees, converted to radians.
			// The trailing arguments are passed through to Animator3D.
			animNPCAttackedByItem.rotate(0 , (Utils.randomInRange(0, 2) == 0 ? 1 : -1) * 0.017453292f * Utils.randomInRange(180f, 540f), 1, 1, 768);
			SoundManager.instance().playSound( Utils.randomInRange(0, 2) == 0 ? "sound/voice_game_missile_1.ogg" : "sound/voice_game_missile_2.ogg");
		} else if(item_type == 4) {	// 闪电
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_LIGHTNING;
			clearNextStatus();
			nextStatusTick = 1;
			ai_block_time = nextStatusTick;
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(0 , (Utils.randomInRange(0, 2) == 0 ? 1 : -1) * 0.017453292f * Utils.randomInRange(180f, 540f), 1, 1, 768);
		}else if(item_type == 1){   // 被撞飞
			targetSpeed = 0;
			status = STATUS_PRIM_OOC | STATUS_SUB_OOC_GAS;
			clearNextStatus();
			nextStatusTick = 1;
			ai_block_time = nextStatusTick;
			animNPCAttackedByItem = new Animator3D();
			animNPCAttackedByItem.rotate(0 , 540, 1, 1, 768);
			// The flight path follows the player's last waypoint step, flattened, then tilted by
			// the next waypoint's pitch minus a fixed angle. The result is normalised, stretched
			// to 100 units and added to the NPC's position. The shadow is hidden for the flight.
			SimpleVector start_pos = new SimpleVector(pos);
			SimpleVector end_pos = new SimpleVector();
			int index = game.player.last_wp_index;
			WayPoint wp = roadInfo.get(index);
			index = game.player.wpIndex;
			WayPoint next_wp = roadInfo.get(index);
			end_pos = next_wp.pos.calcSub(wp.pos);
			end_pos.y = 0;
			float len = (float)Math.tan(next_wp.angleV - 0.5235988f) * end_pos.length();
			end_pos.y = len;
			end_pos.normalize();
			end_pos.scalarMul(100);
			
			end_pos.x += start_pos.x;
			end_pos.z += start_pos.z;
			end_pos.y += start_pos.y;
			
			animNPCAttackedByItem.move(start_pos, end_pos, 6, 1, 768);
			shadow.setVisibility(false);
			SoundManager.instance().playSound("sound/game_collision.ogg", 1.5f);
		}
	}
	
	/**
	 * Undoes the out-of-control pose. The body's own transform is cleared and the shadow shown
	 * again, so the next moveObj places the car normally.
	 */
	protected void npcRestoreFromOOC()
	{
		shadow.setVisibility(true);
		animNPCAttackedByItem = null;
		body.clearTranslation();
		body.clearRotation();
	}
	boolean hit_sound_play = false;

	/**
	 * For a live player without gas, a fence hit scales speed by 0.9*cos(theta) but not below 70%
	 * of base. For example, speed 100 at theta 0.5 gives about 79; with base 120 the floor raises
	 * it to 84. The spark effect is then chosen by side.
	 */
	private void clashFense(boolean left)
	{
		// 打到两等级挡板的事件逻辑
		if( type == CarType.Player && !Utils.hasStatus(status,STATUS_SUB_ACC_GAS,STATUS_SUB_MASK) )
		{
			if(is_death)
			{
				return;
			}
			speed *= .9f;
			speed *= Math.cos(theta);
			if( speed < baseMaxSpeed * 0.7f )
				speed = baseMaxSpeed * 0.7f;
			if(perfect_time > 0)
				perfect_time = 10;
		}
		
		if( left )
		{
			startStopClashFenseEffect(1,0);
		}
		else
		{
			startStopClashFenseEffect(0,1);
		}
		
	}
	
	private void doMissileWithOffset(final float o)
	{
		if( game.dynaObjManager != null )
		{
			// The missile starts one unit ahead of this car at its offset plus o.
			game.dynaObjManager.startMissile(distance + 1, offset+o, this);
		}
	}
	
	private float getGasReleaseDuration(boolean use_gas_item_shape)
	{
		final float r = 1;
		// The duration is always info.gasReleasePlayer; the flag does not change it.
		return info.gasReleasePlayer*r;
	}
	
	/**
	 * When the two angles are more than half a turn apart, negative ones are shifted by a full
	 * turn, so the blend takes the short way. For example, 3.0 and -3.0 become 3.0 and about 3.28,
	 * which blends to about 3.23 before F.norm. Each call moves 20% toward the new angle.
	 */
	private float blendAngle(float angle,float prev)
	{
		float d = Math.abs(angle - prev);
		final float KPI = (float) Math.PI;
		if(d > KPI)
		{
			if(angle < 0)
				angle += 2 * KPI;
			if(prev < 0)
				prev += 2 * KPI;
		}

		float kNewAngleBlendin = 0.2f;
		
		float r = F.norm(kNewAngleBlendin*angle + prev * (1-kNewAngleBlendin));
		
		return r;
	}
	
	/**
	 * The player is never affected here. A Passer is knocked flying, other NPCs get the lightning
	 * spin, and for those the lightning animation plays.
	 */
	private void onAttackedByLightning()
	{
		if(type == CarType.Player)
		{
			return ;
		}
		else if(type == CarType.Passer)
			npcAttackedByItem(1);
		else
			npcAttackedByItem(4);
		effectLightning.play();
		
	}
	
	/**
	 * NPCs are always put out of control. A player with a visible shield loses the shield instead
	 * of speed; without one the player stops dead and any gas release is cut short.
	 */
	public void onAttackedByMissile()
	{
		effectBomb.play();
		if(type != CarType.Player)
		{
			SoundManager.instance().playSound("sound/game_hit_missile.ogg");
			if(type == CarType.Passer){
				npcAttackedByItem(1);
			}else{
				npcAttackedByItem(0);
			}
		}
		else
		{
			if(effect_shield != null && effect_shield.getVisibility())
			{
				SoundManager.instance().playSound("sound/jiangli.ogg");
				game.getUI().showPerfectShield(true);
				game.getUI().showPerfectDrift(false,0);
				effect_shield.setVisibility(false);
				effect_shield.playHideAnim();
			}
			else
			{
				SoundManager.instance().playSound("sound/game_hit_missile.ogg");
				speed = 0;
				if(isGasReleasing())
				{
					eventGas.onStop();
					stopTurboEffect();
				}
			}
		}
	}

	@Override
	public SimpleVector getTransformedCenter()
	{
		return body.getTransformedCenter();
	}

	public void doLightning()
	{
		// Hits every other car whose in-lap distance is from 20 behind to 200 ahead. For example,
		// at 1000 that covers cars strictly between 980 and 1200.
		for(CarModelGame car : game.getCarList())
		{
			if(car == this)
			{
				continue;
			}
			else
			{
				if( car.distanceAbs > distanceAbs - 20 && car.distanceAbs < distanceAbs + 200 )
				{
					car.onAttackedByLightning();
				}
			}
		}
	}
	
	public void doMissile()
	{
		doMissileWithOffset(0);
	}
	
	public void doShield()
	{
		if(effect_shield != null)
		{
			effect_shield.setVisibility(true);
			SoundManager.instance().playSound("sound/jiangli.ogg");
		}
	}
	
	public void doMagnet()
	{
		magnet_enabled = true;
		magnet_during_time = 6 ;
	}
	
	public void enablePlayerAutoDrive(boolean auto_drive)
	{
		this.playerAutoDrive = auto_drive;
	}
	
	public int getGameCond()
	{
		return level_cond_count;
	}
	
	public boolean getIsGasState()
	{
		return Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK);
	}
	
	public int getRank()
	{
		return rank;
	}
	
	/**
	 * The first flash only restarts when it is idle; the second restarts on every pickup.
	 */
	private void playPickItemEffect()
	{
		if( effectPickItemA != null && !effectPickItemA.isPlaying() )
		{
			effectPickItemA.startScaleAnimation(1.0f, 4.0f, .45f, 0, 256);
		}
		if( effectPickItemB != null )
		{
			effectPickItemB.startScaleAnimation(1.0f, 4.0f, .3f, 0, 256);
		}
		SoundManager.instance().playSound("sound/game_item_item.ogg");
	}
	
	public void playPickGoldEffect()
	{		
		// Only effectPickGoldA is null-checked; both gold flashes are created together for the
		// player in addEffects.
		if( effectPickGoldA != null )
		{
			effectPickGoldA.startScaleAnimation(1.0f, 2.0f, .2f, 0, 256);
			effectPickGoldA.rotateZ(Utils.randomInRange(-3.14f, 3.14f));
			effectPickGoldB.startScaleAnimation(0.0f, 2.0f, .1f, 0, 256);
			effectPickGoldB.rotateZ(Utils.randomInRange(-3.14f, 3.14f));
		}
		
	}
	
	/** load effects when initialized */
	protected void addEffects()
	{
		float delta_z = -6.78f;
		effectLightning = new PlaneAnimEffect(8f,16.56f,0,delta_z,0);
		effectLightning.setTextureAnimation(ResDefine.GameModel.EFFECT_LIGHTNING, 4, 2, KTexLightningEffectFrameCount, 0.08f, false);
		effectLightning.setTransparencyMode(1);
		addChild(effectLightning);
		
		
		
		float delta_l = -2.5f;
		effectBomb= new PlaneAnimEffect(12,9,0,delta_l,-1);
		effectBomb.setTextureAnimation(ResDefine.GameModel.EFFECT_BOMB, 2, 4, KTexBombEffectFrameCount, 0.08f, false);

		effectBomb.setTransparencyMode(1);
		addChild(effectBomb);
		
		
		effectSpeedTrail = new CarSpeedTrailEffect(info);
		body.addChild(effectSpeedTrail);

		if(type == CarType.Player)
		{
			game.getRoadEffectManager().prepareFenseClashEffect(this);
			
			effectSpeedLine = new CarSpeedLineEffect();
			body.addChild(effectSpeedLine.getContainer());
			effectSpeedLine.onViewModeChanged(GameSettings.instance().getViewMode());

			float delta_pick_gold = -0.5f;
			
			effectPickGoldA = new PlaneAnimEffect(2f,2f,0,delta_pick_gold,1);
			effectPickGoldA.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_GOLD_A);
			effectPickGoldA.setTransparencyMode(1);
			body.addChild(effectPickGoldA);
			
			effectPickGoldB = new PlaneAnimEffect(2f,2f,0,delta_pick_gold,1);
			effectPickGoldB.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_GOLD_B);
			effectPickGoldB.setTransparencyMode(1);
			body.addChild(effectPickGoldB);
			
			
			float delta_pick_y = -0.5f;
			
			effectPickItemA = new PlaneAnimEffect(2f,2f,0,delta_pick_y,1);
			effectPickItemA.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_ITEM_A);
			addChild(effectPickItemA);
			
			effectPickItemB = new PlaneAnimEffect(4f,4f,0,delta_pick_y,1.01f);
			effectPickItemB.setSingleTexture(ResDefine.GameModel.EFFECT_PICK_ITEM_B);
			addChild(effectPickItemB);
			
			playPickItemEffect();
			
			effect_shield = new Shield3D();
			addChild(effect_shield);
			
			effectWindLine = new EffectSpeedLine();
			addChild(effectWindLine);
		}
		
		addToWorld();
	}

	public void addToWorld()
	{
		if( effectLightning != null )
			world.addObject(effectLightning);
		if( effectBomb != null )
			world.addObject(effectBomb);

		if( effectSpeedTrail != null )
			world.addObject(effectSpeedTrail);
		
		// The speed-line effect is made visible for one forced render and then hidden again.
		if( effectSpeedLine != null )
		{
			
			effectSpeedLine.addToWorld(world);
			effectSpeedLine.setVisibility(true);
			game.forceRender();
			effectSpeedLine.setVisibility(false);
		}
		
		if( effectPickGoldA != null )
		{
			world.addObject(effectPickGoldA);
		}
		
		if( effectPickGoldB != null )
		{
			world.addObject(effectPickGoldB);
		}
		if( effectPickItemA != null )
		{
			world.addObject(effectPickItemA);
		}
		
		if( effectPickItemB != null )
		{
			world.addObject(effectPickItemB);
		}
		if( effect_shield != null )
		{
			effect_shield.addToWorld(world);
		}
		if( effectWindLine != null )
		{
			effectWindLine.addToWorld(world);
		}
	}
	
	/**
	 * Runs from update even when the car cannot move. Lap distance is checked against each map
	 * item with half the group length plus 2.5 of reach, extended forward by this frame's travel,
	 * and half the width plus 1 across. For example, an item at 500 of length 10 and a car at 490
	 * moving 3 this frame: 10 ≤ 5 + 3 + 2.5 → hit.
	 */
	protected void checkSpeedItems(float dt)
	{
		LevelData mapLevelData = game.getMapLevelData();
		if( Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) && mapLevelData == null )
		{
			return;
		}
		// With no level data or no items the method returns early.
		if( mapLevelData == null || mapLevelData.items == null )
		{
			return;
		}
		
		if( fly_flag )
			return;
		if( type == CarType.Player && playerAutoDrive )
		{
			return;
		}

		float push_distance = distance;
		// Item offsets are compared with the negated car offset, matching the -offset used for
		// waypoint positions.
		float push_offset = -offset;
		
		while( push_distance > roadInfo.fullDistance )
			push_distance -= roadInfo.fullDistance;
		

		boolean pushed = false;
		
		for( RoadItemData item_data : mapLevelData.items )
		{
			
			RoadItemGroupData item_group_data = mapLevelData.getGroup(item_data.gid);

			double co = 2.5;
			if(!(item_data.distance - push_distance > item_group_data.length/2 + speed * dt * 1000 + co))
			{
				if(!((push_distance - item_data.distance > item_group_data.length/2 + co)))
				{
					if(!((Math.abs(item_data.offset - push_offset) > item_group_data.width/2 + 1)))
					{
						// Only group 1 does anything. Its boost starts once per contact, detected
						// through last_hit_item, while speed is snapped to targetSpeed on every
						// frame of contact.
						if( item_group_data.gid == 1 )		// special item
						{
							if( !last_hit_item )
							{
								if(type == CarType.Player)
									eventSpeedAcc.start(2.0f);
								else
									eventSpeedAcc.start(2.0f);
							}
							
							speed = targetSpeed;
							pushed=true;
						}
					}
				}
			}
		}
		
		if( pushed )
		{
			last_hit_item = true;
		}
		else
		{
			last_hit_item = false;
		}
	}
	
	public int compareTo(CarModelGame another) {
		int first = 0;
		if(this.distance > another.distance)
			first = -1;
		else if(this.distance < another.distance)
			first = 1;
		return first;
	}

	
	public void removeFromWorld()
	{
		// Any exception while removing objects is ignored, so a half-removed car is not reported.
		try
		{
			world.removeObject(body);
			world.removeObject(wheel_f);
			world.removeObject(wheel_b);
			world.removeObject(shadow);
			
			if( effectLightning != null )
			{
				world.removeObject(effectLightning);
			}
			if( effectBomb != null )
			{
				world.removeObject(effectBomb);
			}
			
			if( effectSpeedTrail != null )
			{
				world.removeObject(effectSpeedTrail);
			}
			if( effectSpeedLine != null )
			{
				effectSpeedLine.addToWorld(world);
			}
			
			if( effectPickGoldA != null )
			{
				world.removeObject(effectPickGoldA);
			}
			
			if( effectPickItemA != null )
			{
				world.removeObject(effectPickItemA);
			}
			
			if( effectPickItemB != null )
			{
				world.removeObject(effectPickItemB);
			}
		}
		catch(Exception e)
		{
		}
	}
	
	public void disableAllEmitor()
	{
		if(emitorNormalSmoke != null)
		{
			emitorNormalSmoke.disable();
		}
	}

	/**
	 * Returns the car to the track start: meshes are cleared, lap state and steering are zeroed,
	 * status goes back to NORMAL, the three power-up events are replaced, and effects are stopped.
	 * moveStart runs last, so the car leaves reset with speed 0 and able to move.
	 */
	public void reset()
    {
		// reset car mesh	
		body.clearTranslation();
		body.clearRotation();
		
		enableCollision = true;
		
		pos = new SimpleVector(roadInfo.start);
		initialStatus = true;
		
		// reset car data
		m_body.setDistance(0);
		m_body.setOffset(0);
		WayPoint s_wp = roadInfo.get(0);
		// atan2(0, cosV) is 0 when the first waypoint's cosV is positive and a half turn when it
		// is negative, so the yaw follows the waypoint's direction.
		float da = (float)Math.atan2(0,s_wp.cosV);
		angleH = da + s_wp.angleH;
		angleV = (float)Math.asin(s_wp.sinV);
		
		theta = 0;
		round = 0;
		wpIndex = 0;
		last_wp_index = 0;
		forward = 0;
		offset = 0;

		speed=0;
		targetSpeed = info.maxSpeed;
		
		acceleration = 0;
		canMove = false;

		ctrl = 1 + info.offset / 20.0f;

		status = STATUS_PRIM_NORMAL;
		clearNextStatus();
		
		eventAcc = new PowerItemEventAcc(this);
		eventGas = new PowerItemEventGas(this);
		eventSpeedAcc = new PowerItemEventAcc(this);
		if(type == CarType.Player)
			eventAcc.setDuration(2.0f);
			
		eventPickItemTick = 0;
		
		if( effectLightning != null )
		{
			effectLightning.stop();
		}
		if( effectBomb != null )
		{
			effectBomb.stop();
		}
		if( effectSpeedTrail != null )
		{
			effectSpeedTrail.stop();
		}

		if( effectSpeedLine != null )
		{
			effectSpeedLine.stop();
		}
		
		// The same (-1, -1) call that update makes when the car is clear of both fences.
		game.getRoadEffectManager().playFenseClashEffect(this, -1, -1);
		driftTargetAngle = 0;
		driftCurAngle = 0;
		driftPrepareTick = -1;

		animNPCAttackedByItem = null;

		if( effectPickGoldA != null )
		{
			effectPickGoldA.stop();
		}
		
		if( effectPickGoldB != null )
		{
			effectPickGoldB.stop();
		}
		if( effectPickItemA != null )
		{
			effectPickItemA.stop();
		}
		
		if( effectPickItemB != null )
		{
			effectPickItemB.stop();
		}
		

		if( type != CarType.Player )
		{
			aiReset();
		}
		
		// The smoke emitter is put back 1.8 units behind the body's origin before all emitters are
		// turned off.
		if( emitorNormalSmoke != null )
		{
			emitorNormalSmoke.clearTranslation();
			emitorNormalSmoke.translate(0,0,-1.8f);
		}
		disableAllEmitor();
		
		// Passer cars are set to rank 10 at once, which picks the marker slot in rank_num.
		if( type == CarType.Passer )
		{
			setRank(10);
		}
		
		moveStart();
    }
	
	public void resetAccEffect()
	{
		eventAcc.reset();
	}
	
	/**
	 * Death also ends gas, lane changes and drift and hides the car; update then forces
	 * targetSpeed to 0.
	 */
	public void setDeath(boolean is_death)
	{
		this.is_death = is_death;
		if( this.is_death )
		{
			stopTurboEffect();
			stopTurn();
			stopTurnAction();
			setVisibility(false);
		}
	}
	
	public boolean isDeath()
	{
		return is_death;
	}
	
	public boolean isKnockOut()
	{
		return speed <= 0;
	}
	
	/**
	 * In auto drive, offset is kept 0.5 inside each edge and theta is halved each call. Under gas
	 * or in the air theta loses 5% per call, whatever dt is. Otherwise it decays by 0.550045*dt;
	 * for example, dt 0.1 keeps about 94.5%.
	 */
	public void playerDrive(float dt)
	{
		// 死了
		if( is_death )
		{
			return;
		}
		
		if(playerAutoDrive)
		{
		    offset = Utils.clamp(-roadInfo.roadHalfWidth + 0.5f, roadInfo.roadHalfWidth-0.5f, offset);
			theta *= 0.5f;
		}
		else
		{
			if( Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) || fly_flag)
			{
				theta = -theta*0.05f + theta;
			}
			else
			{
				theta = -theta*0.550045f*dt + theta;
			}
		}
	}
	
	public void setOffset(float off)
	{
		offset = off;
	}
	
    /**
     * Puts the car at track distance f, offset off and relative heading t. f beyond one lap is
     * split into whole laps plus a remainder; for example, 2500 on a 1000 lap gives round 2 and
     * 500. A negative f is wrapped forward, for example -300 becomes 700, without changing round.
     * The nearest waypoint is then found, and forward is measured from that segment's start.
     */
    public void place(float f, float off, float t)
    {
    	forward = f;
    	distance = 0;
    	offset = off;
    	theta = t;
    	
    	int cur_round = 0;
    	
    	if(f > roadInfo.fullDistance)
    	{
    		cur_round = (int)(f / roadInfo.fullDistance);
    		f -= cur_round *roadInfo.fullDistance;
    		round = cur_round;
    	}
    	else if(f < 0)
    	{
    		cur_round = (int)(-f / roadInfo.fullDistance);
    		f += (cur_round + 1)*roadInfo.fullDistance;
    		distance = f;
    	}
    	
    	last_wp_index = wpIndex = roadInfo.getNearestIndex(f);
    	
		WayPoint wp = roadInfo.get(wpIndex);
		float d = wp.distance - wp.length;
		
		distance = cur_round * roadInfo.fullDistance + d;
		forward = f - d;

		target_offset = offset;
		
		pos = wp.posAside(forward,-off);
			
		
		float cosT = (float)Math.cos(t);
		t = (float)Math.atan2((float)Math.sin(t),wp.cosV*cosT) + (float)wp.angleH;
		angleH = F.norm(t);
		angleV = F.norm((float)Math.asin(wp.sinV*cosT));
		
		// moveObj recomputes distance from travelledDistance, replacing the segment-start value
		// set above.
		moveObj(0);
		
		m_body.setOffset(off);
		m_body.setDistance(f);
    }
    
    public void releaseGas(boolean use_gas_item_shape)
    {
    	eventGas.start(getGasReleaseDuration(use_gas_item_shape));

		startTurboEffect(use_gas_item_shape);
		
		if( type == CarType.Player )
		{
			SoundManager.instance().playSound("game_item_acc");
			
			if( !use_gas_item_shape )
			{
				SoundManager.instance().playSound("game_item_gas_voice");
			}
		}
    }
    
    private void startStopClashFenseEffect(int left, int right)
    {
    	if( type == CarType.Player )
    	{
    		game.getRoadEffectManager().playFenseClashEffect(this, left,right);
    	}
    }
    
    /**
     * Only the speed trail is advanced; the key argument is not read.
     */
    public void updateForEffect(String k, float time)
    {
    	if(effectSpeedTrail!=null)
    		effectSpeedTrail.update(time);
    }

    /**
     * Every effect is started and advanced 0.5 seconds; stopAllEffect undoes this.
     */
    protected void startAllEffect()
    {
		if(effectLightning != null)
		{
			effectLightning.play();
			effectLightning.update(0.5f);
		}
		
		if(effectBomb != null)
		{
			effectBomb.play();
			effectBomb.update(0.5f);
		}
		if(effectSpeedTrail != null)
		{
			effectSpeedTrail.play(0);
			effectSpeedTrail.update(0.5f);
		}
		
		if(effectPickGoldA != null)
		{
			effectPickGoldA.play();
			effectPickGoldA.update(0.5f);
		}
		if(effectPickItemA != null)
		{
			effectPickItemA.play();
			effectPickItemA.update(0.5f);
		}
		if(effectPickItemB != null)
		{
			effectPickItemB.play();
			effectPickItemB.update(0.5f);
		}

		if(effectSpeedLine != null)
		{
			effectSpeedLine.play();
			effectSpeedLine.setVisibility(true);
			effectSpeedLine.update(0.5f);
		}
		
		if( effect_shield != null)
		{
			effect_shield.setVisibility(true);
		}
		if(effectWindLine != null)
			effectWindLine.play();
		startStopClashFenseEffect(1, 1);
    }
    
    public void stopAllEffect()
    {
    	startStopClashFenseEffect(0, 0);
    	if(effectLightning != null)
    		effectLightning.stop();
    	if(effectBomb != null)
    		effectBomb.stop();
    	if(effectSpeedTrail != null)
    		effectSpeedTrail.stop();
    	if(effectPickGoldA != null)
    		effectPickGoldA.stop();
    	if(effectPickItemA != null)
    		effectPickItemA.stop();
    	if(effectPickItemB != null)
    		effectPickItemB.stop();
    	if(effectSpeedLine != null)
    		effectSpeedLine.setVisibility(false);
    	if(effect_shield != null)
    		effect_shield.setVisibility(false);
    	if(effectWindLine != null)
    		effectWindLine.stop();
    }
    
    /**
     * Replaces the primary bits with ACC and sets the boost sub-bit. An NPC also drops any
     * out-of-control pose, and the player switches the screen effect and camera to the two acc
     * events.
     */
    public void startAccEffect(int effect_id, PowerItemEventAcc event_acc)
    {
    	clearNextStatus();
		status = Utils.setStatus(status,STATUS_PRIM_ACC,STATUS_PRIM_MASK) | STATUS_SUB_ACC_BOOST;
		showHideSpeedTrailEffect(true, effect_id, event_acc);
			
		if(type == CarType.Player)
		{
			game.startStopAccEffect(true,false);
				
			game.SetAccCamera(eventAcc, eventSpeedAcc);
		}
		else
		{
			npcRestoreFromOOC();
		}
    	
    }
    
    /**
     * Marks gas on top of ACC. The player also cancels any drift, jumps straight to targetSpeed,
     * and turns on the nitrous screen effect. The UI call is skipped when the gas comes from an
     * item.
     */
    public void startTurboEffect(boolean use_gas_item_shape)
    {
    	clearNextStatus();
		status = Utils.setStatus(status,STATUS_PRIM_ACC,STATUS_PRIM_MASK) | STATUS_SUB_ACC_GAS;
		showHideSpeedTrailEffect(true, 4, eventAcc);
		
		if(type == CarType.Player)
		{
			stopTurnAction();
			game.startStopAccEffect(true,true);
			speed = targetSpeed;
			
			game.startStopNosEffect(true);
			
			if( !use_gas_item_shape )
			{
				game.doUI(119, true);
			}
		}
		else
		{
			npcRestoreFromOOC();
		}
		
		
	}

    /**
     * Attaches the drift smoke emitter to the body and registers it with the particle manager.
     * Player drift and jump code needs it, so it must be called before the race runs.
     */
    public void setNormalSmokeEmitor(ParticleManager gas_mgr)
    {
		// right wheel 
		emitorNormalSmoke = ParticleEmitor.createEmitor(
				gas_mgr, ResDefine.GameModel.PARTICLE_NORMALSMOKE, -1, 2.0f, 3.0f, 0.25f, 0.4f, 
				40, 50.0f, new SimpleVector(0.85f,0.0f,0),0.0f,false, 1.0f);
		emitorNormalSmoke.setVelocityInfo( new SimpleVector(0,0,0), new SimpleVector(0,3.5f,-15),  new SimpleVector(0,0.75f, 0));
		emitorNormalSmoke.setTangentVelocity(new SimpleVector(0,0,1));
		emitorNormalSmoke.setGrowSize(1.5f);
		body.addChild(emitorNormalSmoke);
		
		gas_mgr.addEmitor(emitorNormalSmoke);
		
    }
    
    public ItemBody getCarBody()
    {
    	return m_body;
    }
	
	
    /**
     * Ignored under gas or in the air. If the car is already turned at least a quarter of the
     * car's drift angle, the drift starts at once; for example, with a target of 0.4 a current
     * 0.15 is enough. Otherwise it is delayed by DRIFTTIMING. Left drifts use the negative angle.
     */
    public void startTurnAction(boolean is_left)
    {
    	if( !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) && !fly_flag )
    	{
    		if( Math.abs(driftCurAngle) >= info.driftTargetAngle*0.25f )
    		{
    			driftPrepareTick = -1;
    			setDriftTargetAngle(is_left?-info.driftTargetAngle:info.driftTargetAngle);
    		}
    		else
    		{
    			driftPrepareTick = DRIFTTIMING;
    			driftPrepareAngle = (is_left?-info.driftTargetAngle:info.driftTargetAngle);
    		}
    	}
    }

    /**
     * Recomputed every frame unless the car is out of control. The boost and gas factors multiply,
     * so 1.2 boost with 1.5 gas gives 1.8 times base speed. Drifting past the fixed angle applies
     * info.driftSpeedFactor.
     */
    protected void updateMovingStatus()
    {
    	final float DRITT_MAX_ANGLE = 0.08726647f;
    	
    	float acc_factor = 1;
    	float speed_factor = 1;

    	if( Utils.isStatus(status,STATUS_PRIM_ACC,STATUS_PRIM_MASK) )
    	{
    		if(Utils.hasStatus(status,STATUS_SUB_ACC_BOOST,STATUS_SUB_MASK))
    		{
    			speed_factor *= info.accFactorPlayer;
	    		acc_factor *= info.accFactorPlayer;
    		}
    		
    		if(Utils.hasStatus(status,STATUS_SUB_ACC_GAS,STATUS_SUB_MASK))
    		{
    			speed_factor *= info.gasFactorPlayer;
    			acc_factor *= info.gasFactorPlayer;
    		}
    	}

		float finish_co_factor = 1.0f;
    	
    	float drift_factor = 1;

    	drift_factor = Math.abs(driftCurAngle) >= DRITT_MAX_ANGLE ? info.driftSpeedFactor : 1;

    	targetSpeed = finish_co_factor*speed_factor*baseMaxSpeed * drift_factor;
    	acceleration = acc_factor*info.accSpeed;
    }
    
    /**
     * Speed starts from 0 whenever motion is re-enabled.
     */
    public void moveStart()
    {
		speed = 0;
		canMove = true;
    }
    
    public void moveStop()
    {
    	canMove = false;
    }

    public boolean isMove()
    {
    	return canMove;
    }

    /**
     * The speed trail is kept while the boost sub-state is still set; the player's acc screen
     * effect is only turned off when no boost remains.
     */
    public void stopTurboEffect()
    {
    	status = Utils.clearStatus(status, STATUS_SUB_ACC_GAS);
    	
    	if( !Utils.hasStatus(status,STATUS_SUB_ACC_BOOST,STATUS_SUB_MASK) )
    	{
    		showHideSpeedTrailEffect(false, 0, null);
    	}
    	
    	if( type == CarType.Player )
    	{
    		game.startStopNosEffect(false);
    		if( !Utils.hasStatus(this.status,STATUS_SUB_ACC_BOOST,STATUS_SUB_MASK) )
    		{
    			game.startStopAccEffect(false,true);
    		}
    	}
    }
    
    /**
     * The player keeps the boost bit while either acc event is active. NPCs clear it at once. The
     * trail and screen effect only stop when no gas is running.
     */
    public void stopAccEffect(PowerItemEventAcc acc)
    {
    	if( type == CarType.Player )
    	{
    		if(!eventAcc.active && !eventSpeedAcc.active)
            {
            	status = Utils.clearStatus(status,STATUS_SUB_ACC_BOOST);
            }
    	}
    	else
    	{
    		status = Utils.clearStatus(status,STATUS_SUB_ACC_BOOST);
    	}
    	

    	if( !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) )
    	{
    		showHideSpeedTrailEffect(false, 0,acc);
    	}
    	
		if( type == CarType.Player &&
			!Utils.hasStatus(status,STATUS_SUB_ACC_GAS,STATUS_SUB_MASK)	&&
    		(!eventAcc.active && !eventSpeedAcc.active))
    	{
			game.startStopAccEffect(false,true);
    	}

    }
    
    public void showHideSpeedLineEffect(boolean visible)
    {
    	if(type == CarType.Player && effectSpeedLine!=null)
    	{
    		if( visible )
    		{
    			effectSpeedLine.play();
    		}
    		else
    		{
    			effectSpeedLine.stop();
    		}
    	}
    }
    
    /**
     * For the player, the pad boost (eventSpeedAcc) picks a wind-line variant from effect_id (2
     * gives 1, 4 gives 2, 0 gives 0). Nitrous (eventAcc) plays trail 0. NPCs play effect_id on the
     * trail. On hide, the player's pad boost keeps speed lines while gas runs, and every other
     * case stops the trail.
     */
    public void showHideSpeedTrailEffect(boolean visible, int effect_id, PowerItemEventAcc acc)
    {
    	if( effectSpeedTrail != null )
    	{
    		if( visible )
    		{
    			if( type == CarType.Player )
        		{
    				if(acc == eventSpeedAcc)
    				{
    					if(effect_id == 2)
    					{
    						if(effectSpeedLine!=null)
        						effectWindLine.play(1);
    					}
    					else if(effect_id ==4)
    					{
    						if(effectSpeedLine!=null)
        						effectWindLine.play(2);
    					}
    					else if(effect_id ==0)
    					{
    						if(effectWindLine!=null)
        						effectWindLine.play(0);
    					}
    				}
    				
    				if( acc == eventAcc )
    				{
    					effectSpeedTrail.play(0);
    				}
    				
        		}
    			else
    			{
    				effectSpeedTrail.play(effect_id);
    			}
    		}
    		else
    		{
    			// speed line
    			if( type == CarType.Player && acc == eventSpeedAcc )
        		{
    				if(effectSpeedLine != null && !isGasReleasing())
    					effectSpeedLine.stop();
    				if(effectWindLine!= null)
        				effectWindLine.stop();
    			}
    			else
    			{
    				effectSpeedTrail.stop();
    			}
    		}
    	}
    }
    
    public void startAccEffect(float speedLast)
    {
    	eventAcc.start(speedLast);
    }
    
    public boolean isGasReleasing()
    {
    	return eventGas.active;
    }
    
    public boolean isShieldEnabled()
    {
    	return effect_shield != null ? effect_shield.getVisibility() : false; 
    }
    public boolean isMagnetEnabled()
    {
    	return magnet_enabled ; 
    }
    
    public boolean isDrifting() { return is_drifting; }
    
    /**
     * The cached zone is reused while the car is inside it. Otherwise a circular scan from
     * m_drift_index looks for the zone that holds distanceAbs. A found zone still returns false
     * below 80% of base speed, but it stays cached in m_current_drift, which update uses to raise
     * baseMaxSpeed. For example, base 100 at speed 75 returns false.
     */
    public boolean isDriftZone()
    {
    	boolean found = false;
    	if( m_current_drift != null )
    	{
    		if( distanceAbs > m_current_drift.getStart() && distanceAbs < m_current_drift.getEnd() )
    		{
    			found = true;
    		}
    		else
    		{
    			m_current_drift = null;
    		}
    	}
    	if( !found )
    	{
    		ArrayList<DriftData>drift_info = game.level.drift_info;
    		
    		for( int i = 0; i < drift_info.size(); ++i )
    		{
    			DriftData dd = drift_info.get( ( m_drift_index + i ) % drift_info.size() );
    			dd.getStart();
    			if( distanceAbs > dd.getStart() && distanceAbs < dd.getEnd() )
    			{
    				m_current_drift = dd;
    				m_drift_index = ( m_drift_index + i ) % drift_info.size();
    				found = true;
    				break;
    			}
    		}
    	}
    	if( found && !Utils.hasStatus(status,STATUS_SUB_ACC_GAS,STATUS_SUB_MASK) )
    	{
    		Utils.hasStatus(status,STATUS_SUB_ACC_BOOST,STATUS_SUB_MASK);
    	}
    	
    	if( found && speed/baseMaxSpeed < 0.8f)
    	{
    		found = false;
    	}
    	
    	return found;
    }

    /**
     * Heading is clamped to plus or minus a quarter turn, and offset shifts by info.control*dt,
     * scaled slightly up with speed.
     */
    public void turn(float dt)
    {
    	theta += dt*ConfigDebug.car_turn_scale;
    	if(theta > 1.5707964f)
    		theta = 1.5707964f;
    	if(theta < -1.5707964f)
    		theta = -1.5707964f;
    	
    	offset = (1+speed/10000)* dt * info.control + offset;
    }
    
    public void stopTurnAction()
    {
    	driftPrepareTick = -1;
    	setDriftTargetAngle(0);
    }
    
    public void stopTurn()
    {
    	turn_dirtion = 0;
    }

    /**
     * fly_num counts half-turns completed in the air. isFlyRight is the spin direction (+1 or -1,
     * 0 for none), and flySpeed is the spin rate per second.
     */
    protected int fly_num = 0;
    
    protected final float flySpeed = 7.0f;
    protected int isFlyRight = 0;
    
    /**
     * Draws the car for this frame. On the ground it looks for a ramp edge among the waypoints
     * crossed. In the air it integrates height under gravity until landing. Either way it applies
     * pitch, yaw and the higher of air and road height, keeps the shadow on the road, and
     * recomputes distance.
     */
    protected void moveObj(float delta_time)
    {
		float ny = 0;
		
		if( initialStatus )
		{
			lastAngleV = angleV;
			lastAngleH = angleH;
			fly_pos_y = pos.y;
			
			initialStatus = false;
		}
		
		if(!fly_flag)
		{
			// Negative when the held height is above the new road height (jPCT y points down),
			// which means the road fell away under the car.
			float offsetFromHere = fly_pos_y - pos.y;
			int T = last_wp_index+1;
			int testlast = last_wp_index;
			StringBuilder sb=new StringBuilder();
			// Walks from last_wp_index toward wpIndex. A jump starts where the pitch drops by more
			// than the threshold from one waypoint to the next while the road is falling away.
			while(!fly_flag)
			{
				testlast = testlast%roadInfo.wpCount;
				T = T%roadInfo.wpCount;
				float sp = ((WayPoint)roadInfo.get(testlast)).angleV;
				WayPoint next_wp = roadInfo.get(T);
				float mAngleV_next = next_wp.angleV;
				
				sb.append("index:").append(testlast).append(" angleV:").append(sp).
						append("|");
				if(sp < 0)
				{
					last_smal_angle = sp;
				}
				// 记录最低点
				if(next_wp.pos.y < ny)
				{
					ny = next_wp.pos.y;
				}
				
				// 保证一个飞坡搜索判定
				if(!fly_flag && (offsetFromHere < 0 ) && 
						((sp -  mAngleV_next) > 0.034906585f)
						)
				{
					// Launch speed is the ramp's slope times current speed, scaled by
					// ConfigDebug.car_jump_speed. Collisions are off until landing.
					float speedY = -(((WayPoint)roadInfo.get(testlast)).sinV * speed);
					float coeff = ConfigDebug.car_jump_speed;
					fly_speed_y = speedY * coeff;
					fly_flag = true;
					enableCollision = false;
					
					
					if( game.level.map_id == 0 )
					{
						iAngleV = -0.23637784f;
					}
					else
					{
						if( iAngleV > 0 )
						{
							iAngleV = last_smal_angle;
						}
					}
					
					
					Debug.logd("RACE_GAME", "car jumped"+iAngleV);
					Debug.logd("RACE_FLY", sb.toString());
					// The player without gas may spin in the air, in the direction of the current
					// drift. The spin only starts when that direction plus 100 times
					// game.getFlyCarValue() is zero; otherwise isFlyRight is cleared.
					if( type == CarType.Player && !Utils.hasStatus(status, STATUS_SUB_ACC_GAS, STATUS_SUB_MASK) )
					{
						if(driftCurAngle > 0 )
							isFlyRight = 1;
						else
							isFlyRight = -1;
						
						if(isFlyRight + (game.getFlyCarValue()*100) == 0){
							flyAngle = driftCurAngle;
							fly_num = 0;
							
							game.onPlayerDriftBegin(this);
							
							SoundManager.instance().stopSound("sound/game_drift.ogg");
							emitorNormalSmoke.disable();
							stopAccEffect(eventSpeedAcc);
						}else{
							isFlyRight = 0;
						}
					}
					break;
				}
				
				T++;
				testlast++;
				// The search never looks past the waypoint the car reached this frame.
				if(T>wpIndex){//运动极限，飞不出去了
					break;
				}
			}

			
			// After landing, a spin continues until the angle left to a full turn is within the
			// car's drift angle. That remainder becomes the drift angle; for example, flyAngle 6.0
			// leaves about 0.28, so driftCurAngle becomes -0.28.
			if( !fly_flag && type == CarType.Player && isFlyRight != 0 )
			{
				
				float mod = 2*(float)Math.PI;
				float bd = Math.abs(new BigDecimal(flyAngle % (2*Math.PI)).floatValue());
				float dt = mod - bd;
				if( Math.abs(dt) > info.driftTargetAngle )
				{
					flyAngle += isFlyRight*flySpeed*delta_time;
					game.onPlayerDriftRunning(this);
					
					body.clearRotation();
					body.rotateY(flyAngle);
					
				}
				else
				{
					int dir = flyAngle>0 ? -1 : 1;
					driftTargetAngle = 0;
					driftCurAngle = dt*dir;
					flyAngle = 0;
					isFlyRight = 0;
				
					body.clearRotation();
					body.rotateY(driftCurAngle);
					
					game.getUI().getFlyRotateTips().stopShowTime();
					
					game.onPlayerDriftBreak(this);
					emitorNormalSmoke.disable();
					SoundManager.instance().stopSound("sound/game_drift.ogg");
				}
			}
		}
		
		if( fly_flag )
		{
			if( type == CarType.Player && isFlyRight != 0 )
			{
				flyAngle += isFlyRight*flySpeed*delta_time;
				
				body.clearRotation();
				body.rotateY(flyAngle);
				game.onPlayerDriftRunning(this);
				// Half-turns done, counted with 3.14; the UI counter only moves up.
				int numbers = Math.abs((int)(flyAngle/3.14f));
				if(fly_num < numbers ){
					fly_num = numbers;
					game.getUI().getFlyRotateTips().setFlyNum(fly_num);
				}
			}
			
			// Constant-acceleration step. Gravity raises y, which lowers the car, while the car is
			// above the road; it lands once it reaches road height.
			if(fly_pos_y < pos.y)
			{
				fly_pos_y += fly_speed_y * delta_time + 0.5f* gravity*delta_time*delta_time;
				fly_speed_y += gravity*delta_time;
			}
			
			if(fly_pos_y >= pos.y){
				if(isFlyRight != 0){
					emitorNormalSmoke.enable();
					SoundManager.instance().playSound("sound/game_drift.ogg");
				}
				fly_flag = false;
				fly_pos_y = pos.y;
				enableCollision = true;
				
				Debug.logd("RACE_GAME","car landed");
				if( type == CarType.Player )
				{
					game.flyShakeScreen(fly_speed_y*0.5f);
					SoundManager.instance().playSound("sound/game_collision.ogg");
				}
				
			}
		}
		else
		{
			// Pitch is blended only on the ground; in the air the pitch set at take-off is held.
			iAngleV = blendAngle(angleV, lastAngleV);
			fly_pos_y = pos.y;
		}
			
		iAngleH = blendAngle(angleH, lastAngleH);
		
		clearTranslation();
		clearRotation();
		
		rotateX(iAngleV);

		// The car is drawn at the higher of the two heights. The shadow offset is the negative air
		// gap, so the shadow moves down onto the road.
		float P1_y = Math.min(fly_pos_y, pos.y);
		float P2_y = Math.min(0, fly_pos_y - pos.y);		// shadow相对于car的偏移
		
		float F1 = 1.5707964f;
		
		rotateY(-iAngleH+F1);
		
		translate(
				pos.x,
				P1_y - 0.1f,
				pos.z
		);
		
		shadow.clearTranslation();
		shadow.translate(0,-0.01f - P2_y,-0.2f);
		
		lastAngleV = angleV;
		lastAngleH = angleH;
		
		distance = travelledDistance();
		distanceAbs = distance % roadInfo.fullDistance;
    }
	protected float iAngleH;
	protected float iAngleV;
	protected float lastAngleV;
	protected float lastAngleH;

    /**
     * Cumulative distance at the end of the previous waypoint, plus whole laps, plus forward. For
     * example, the previous waypoint at 300, round 1 on a 1000 lap and forward 20 gives 1320.
     */
    protected float travelledDistance()
    {
    	return (wpIndex > 0 ? roadInfo.get(wpIndex-1).distance : 0) + round*roadInfo.fullDistance + forward;
    }
    
    protected boolean is_death = false;
    
    public void setBaseMaxSpeed(float base_max_speed)
    {
    	this.baseMaxSpeed = base_max_speed;
    }
    
    /** AI control.*/
    public void npcRobot(float t, CarModelGame player)
    {
    	theta = 0;
    	if( !jiantouShow )
    	{
    		if( type == CarType.Opponent )
    		{
    			if( ai_controller != null )
    			{
    				if(ai_block_time <= 0)
    					ai_controller.update(t,player);
    				else
    					ai_block_time -= t;
    			} 

    			// Within 0.2 of a fence the NPC is straightened and its offset kept as the target.
    			if( offset >= roadInfo.roadHalfWidth 	- 0.2 ||
    				offset <= -roadInfo.roadHalfWidth 	+ 0.2
    			)
    			{
    				target_offset = offset;
    				theta = 0;
    			}
    			
    			isDriftZone();

    			// 接下来检测赛道上前方有没有同车道的车。
    			if( turn_time <= 0 && distance > 200 )
    			{
    				float nearest_d = Float.MAX_VALUE;
    				boolean need_check_block = false;
    				CarModelGame front = null;
        			for( CarModelGame other: game.getCarList())
        			{
        				if(this == other)
        				{
        					continue;
        				}
        				
        				if( other.m_body.isInSameRoad(m_body) )
        				{
        					float d = other.distance - distance;
        					if( d > 0 && d < nearest_d )
        					{
        						nearest_d = d;
        						front = other;
        						need_check_block = true;
        					}
        				}
        			}
	    			// A car found ahead in the same lane marks block_road_check when it is the
	    			// player. Any car closer than 50 starts a 0.5 to 3.5 second move toward the
	    			// centre.
	    			if( nearest_d < Float.MAX_VALUE && nearest_d > 0 )
	    			{
	    				if( front == player )
	    				{
	    					block_road_check = true; 
	    				}
	    				
	    				if( nearest_d < 50 && need_check_block )
	    				{
    						turn_time = (float) (0.5f + Math.random()*3);
    						turn_dirtion = (offset > 0 ? -1 : 1);
	    				}
	    			}
	    			else if( block_road_check && player.distance < distance && (ai_controller.getFlag()&1) > 0 )
	    			{
	    				float delta_offset = player.offset - offset;
	    				float ovm = (ConfigDebug.npc_ai_turn_control*ctrl) * ConfigDebug.car_turn_scale * 1;
	    				turn_time = delta_offset / ovm;
		    			
		    			turn_dirtion = 1;
		    			if( turn_time < 0 )
		    			{
		    				turn_time = -turn_time;
		    				turn_dirtion = -1;
		    			}
		    			auto_turn_time = 3 + turn_time;
		    			block_road_check = false;
	    			}
	    			else if(auto_turn_time > 0)
	    			{
	    				auto_turn_time -= t;
	    				if( auto_turn_time <= 0 )
	    				{
	    					// Random lane changes last 0.5 to 1.5 seconds in a random direction,
	    					// forced inward within 1 of either edge.
	    					auto_turn_time = (float) (3+Math.random()*2);		// 间隔为3~5秒
	    					turn_time = (float) (0.5f + Math.random());
	    					turn_dirtion =  Math.random() > 0.5f ? 1 : -1;
	    					
	    					if( offset < 0-roadInfo.roadHalfWidth + 1 )
	    					{
	    						turn_dirtion = 1;
	    					}
	    					else if( offset > roadInfo.roadHalfWidth - 1 )
	    					{
	    						turn_dirtion = -1;
	    					}
	    					
	    				}
	    			}
    			}

    			if(turn_time > 0)
    			{
    				if(player.distanceAbs > distanceAbs + 5){
    					offset += turn_dirtion * t * 7.0f;
    				}else{
    					offset += turn_dirtion * t * ConfigDebug.npc_ai_turn_control;
    				}
    				
    				turn_time -= t;
    			}
    		}
    		else if( type == CarType.Passer )
    		{
    			if( ai_controller != null )
    			{
    				if(ai_block_time <= 0)
    					ai_controller.update(t,player);
    				else
    					ai_block_time -= t;
    			} 

    			if( offset >= roadInfo.roadHalfWidth 	- 0.2 ||
    				offset <= -roadInfo.roadHalfWidth 	+ 0.2
    			)
    			{
    				target_offset = offset;
    				theta = 0;
    			}
    			
    			isDriftZone();

    			// 接下来检测赛道上前方有没有同车道的车。
    			if( turn_time <= 0 && distance > 200 )
    			{
    				float nearest_d = Float.MAX_VALUE;
    				boolean need_check_block = false;
    				CarModelGame front = null;
        			for( CarModelGame other: game.cars)
        			{
        				if(this == other)
        				{
        					continue;
        				}
        				
        				if( other.m_body.isInSameRoad(m_body) )
        				{
        					float d = other.distance - distance;
        					if( d > 0 && d < nearest_d )
        					{
        						nearest_d = d;
        						front = other;
        						need_check_block = true;
        					}
        				}
        			}
	    			if( nearest_d < Float.MAX_VALUE && nearest_d > 0 )
	    			{
	    				if( front == player )
	    				{
	    					block_road_check = true; 
	    				}
	    				
	    				if( nearest_d < 50 && need_check_block )
	    				{
    						turn_time = (float) (0.5f + Math.random()*3);
    						turn_dirtion = (offset > 0 ? -1 : 1);
	    				}
	    			}
	    			else if( need_check_block && block_road_check && nearest_d < 0 && (ai_controller.getFlag()&1) > 0 )
	    			{
	    				float delta_offset = player.offset - offset;
	    				float ovm = (ConfigDebug.npc_ai_turn_control*ctrl) * ConfigDebug.car_turn_scale * 1;
	    				turn_time = delta_offset / ovm;
		    			
		    			turn_dirtion = 1;
		    			if( turn_time < 0 )
		    			{
		    				turn_time = -turn_time;
		    				turn_dirtion = -1;
		    			}
		    			auto_turn_time = 3 + turn_time;
		    			block_road_check = false;
	    			}
	    			else if(auto_turn_time > 0)
	    			{
	    				auto_turn_time -= t;
	    				if( auto_turn_time <= 0 )
	    				{
	    					auto_turn_time = (float) (3+Math.random()*2);		// 间隔为3~5秒
	    					turn_time = (float) (0.5f + Math.random());
	    					turn_dirtion =  Math.random() > 0.5f ? 1 : -1;
	    					
	    					if( offset < 0-roadInfo.roadHalfWidth + 1 )
	    					{
	    						turn_dirtion = 1;
	    					}
	    					else if( offset > roadInfo.roadHalfWidth - 1 )
	    					{
	    						turn_dirtion = -1;
	    					}
	    					
	    				}
	    			}
    			}

    			if(turn_time > 0)
    			{
    				if(player.distanceAbs > distanceAbs + 5){
    					offset += turn_dirtion * t * 7.0f;
    				}else{
    					offset += turn_dirtion * t * ConfigDebug.npc_ai_turn_control;
    				}
    				
    				turn_time -= t;
    			}
    		}
    	}
    }
    
	public void setJiantouShow(boolean value)
	{
		this.jiantouShow = value;
	}

    /**
     * The per-frame step. Speed rises by acceleration*t or falls toward target by a share of the
     * gap. The car then moves through the waypoint segments, is kept inside the fences, and runs
     * the player's contact and pickup checks; the pose is drawn via moveObj, and drift, hit
     * animations, speed pads, events, effects and scheduled status are updated.
     */
    public void update(float t, ArrayList<CarModelGame> cars)
    {
		super.update(t);
		
		if( jiantouShow )
			return;
		float dt = t;
		if(canMove)
		{
			if( !Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK) )
			{
				updateMovingStatus();
			}
			
			if( showTime )
			{
				speed = 0.025f;
				targetSpeed = 0.025f;
			}
			
			
			if( type == CarType.Player && targetSpeed <= 0 )
			{
				targetSpeed = info.maxSpeed;
			}
			
			if( is_death )
			{
				targetSpeed = 0;
			}

			if(speed < targetSpeed) 
			{
				// Speed can pass targetSpeed by up to one step; the decay below pulls it back on
				// the following frames.
				speed += acceleration*t;
			}
			
			if( speed > targetSpeed )
			{
				final float co = 2;
				final float oos_co = 10;
				float decelerate = co;
				if( Utils.isStatus(status, STATUS_PRIM_OOC, STATUS_PRIM_MASK) )
				{
					if( Utils.isStatus(status, STATUS_SUB_OOC_GAS, STATUS_SUB_MASK) )
					{
						decelerate = 1;
					}
					else
					{
						decelerate = oos_co; 
					}
				}
				// Falls by k times the excess times t: k is 2 normally, 10 out of control and 1
				// when knocked flying. For example, speed 100 to target 0 with t 0.05 and k 10
				// drops to 50.
				speed -= decelerate*((speed - targetSpeed)*t);
				
				if( is_death )
				{
					if( speed < 0.0001f )
						speed = 0;
				}
			}
			
			// Saved before advancing, so the ramp search in moveObj and getMoveDir cover the
			// waypoints crossed this frame.
			last_wp_index = wpIndex;

			WayPoint wp = roadInfo.get(wpIndex);
			float cosT = (float)Math.cos(theta);
			float sinT = (float)Math.sin(theta);
			
			float delta_speed = 1000 * (speed * t);
			float delta_forward = delta_speed * cosT;
			float delta_offset = delta_speed * sinT;
			// Negative forward motion is dropped, so the car never goes backward along the track.
			if(delta_forward < 0)
				delta_forward = 0;
			forward += delta_forward;

			while(forward < 0)
				forward += roadInfo.fullDistance;

			// Segment length at the car's lateral position, so progress is measured along the lane
			// actually driven.
			float range = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
			// The excess forward carries into the next segments. theta loses each change in track
			// yaw, so the world heading stays steady through a bend. Past a quarter turn it is
			// pinned to the side the bend turned toward. The sideways step then comes only from
			// the leftover forward.
			while(forward > range)
			{
				forward -= range;
				wpIndex++;
				if(wpIndex >= roadInfo.wpCount)
				{
					round++;
					wpIndex = 0;
					if( type == CarType.Player )
					{
						if( game.getLevelInfo().level_type == LevelInfo.RACE_MODE_COMBAT )
						{
							if( round == game.total_round - 1 )
								SoundManager.instance().playSound("sound/voice_game_flap_1.ogg");
						}
						
						
					}
				}
				float t_angleH = wp.angleH;
				wp = roadInfo.get(wpIndex);
				float a = wp.angleH - t_angleH;

				theta -= a;
				theta =	F.norm(theta);
				
				if( theta > 1.5707964f )
				{
					if( a > 0 )
					{
						theta = 1.5707964f;
					}
					else
					{
						theta = -1.5707964f;
					}
				}	
				if( theta < -1.5707964f )
				{
					if( a < 0 )
					{
						theta = -1.5707964f;
					}
					else
					{
						theta = 1.5707964f;
					}
				}
				cosT = (float)Math.cos(theta);
				sinT = (float)Math.sin(theta);
				
				range = wp.getLengthByOffset(-offset, roadInfo.roadHalfWidth);
				delta_offset = forward*sinT;
			}
			
			offset = delta_offset  + offset;

			if( type == CarType.Player )
			{
				if( magnet_during_time > 0 )
				{
					magnet_during_time -= dt;
					if( magnet_during_time <= 0 )
					{
						magnet_enabled = false;
					}
				}
				
				isDriftZone();
				
				// The drift zone found this frame sets base speed; targetSpeed was already set for
				// this frame, so the change takes effect on the next one.
				if( m_current_drift != null )
				{
					baseMaxSpeed = info.speedAddition;					
				}
				else
				{
					baseMaxSpeed = info.maxSpeed;
				}

				if( !playerAutoDrive )
				{
					// Engine pitch runs from 0.3 at rest to 0.8 at info.maxSpeed; auto drive holds
					// it at 0.3.
					SoundManager.instance().playEngine(speed/info.maxSpeed*0.5f+0.3f,dt);
				}
				else
				{
					SoundManager.instance().playEngine(0.3f,dt);
				}
			}

			// Half the car's sideways extent, from its diagonal and the body's diagonal_angle plus
			// the drift angle. The usable road narrows by this on each side, and touching either
			// limit counts as a fence hit.
			float car_angle_width_r = (float)Math.sin(m_body.diagonal_angle + Math.abs(driftCurAngle)) * m_body.diagonal_length * 0.5f;
			if( offset < -roadInfo.roadHalfWidth + car_angle_width_r )
			{
				offset = car_angle_width_r + -roadInfo.roadHalfWidth;
				clashFense(true);
			}
			else if( offset > roadInfo.roadHalfWidth - car_angle_width_r )
			{
				offset = roadInfo.roadHalfWidth - car_angle_width_r;
				clashFense(false);
			}
			else
			{
				startStopClashFenseEffect(-1,-1);
			}

			// Contacts and pickups only run for the player while the game reports racing.
			if( type == CarType.Player && game.isStatusRacing() )
			{
				checkCollisionWithNPC(cars,dt);
				
				checkNPCStatus(cars);

				if(eventPickItemTick <= 0)
				{
					checkRoadItems();
				}
				else
				{
					eventPickItemTick-= dt;
				}
				
				checkRoadGolds();
			}
			
			this.pos = wp.posAside(forward,-offset);
			
			m_road_center_point.set(wp.posAside(forward, 0));
			
			// Turning across a slope lowers the pitch by cos(theta), and yaw adds the relative
			// heading to the waypoint's yaw.
			this.angleH = F.norm((float)Math.atan2(sinT,wp.cosV*cosT) + wp.angleH);
			angleV = F.norm((float)Math.asin(wp.sinV*cosT));
			
			moveObj(dt);
			
			if( type == CarType.Player )
			{
				if( driftPrepareTick > 0 )
				{
					driftPrepareTick -= dt;
					if( driftPrepareTick <= 0 )
					{
						driftPrepareTick = -1;
						setDriftTargetAngle(driftPrepareAngle);
					}
				}
				
				if(driftCurAngle != driftTargetAngle)
				{
					float dDelta = 4.0f*dt;
					// Moves 4*dt of the way toward the target each frame; for example, at dt 0.05
					// it closes 20% of the gap.
					driftCurAngle = Utils.lerpSafe(driftCurAngle, driftTargetAngle, dDelta);
					if( Math.abs(driftTargetAngle - driftCurAngle) <= KDriftAngleThreshold )
					{
						driftCurAngle = driftTargetAngle;
					}
				}

				
				// While a mid-air spin is running, moveObj sets the body's yaw, so the drift angle
				// is not applied here.
				if(isFlyRight == 0){
					body.clearRotation();
					body.rotateY(driftCurAngle);
				}
				
				if(driftTargetAngle != 0)
				{
					game.onPlayerDriftRunning(this);
				}
			}

			if( type != CarType.Player && animNPCAttackedByItem != null )
			{
				boolean result = animNPCAttackedByItem.update(dt);
				if( animNPCAttackedByItem.isRotating() )
				{
					float a = animNPCAttackedByItem.getRotation();
					body.clearRotation();
					
					// Knocked-flying NPCs tumble on two axes and the whole car follows the flight
					// path. Missile and lightning hits spin on the body's yaw. A Passer dies when
					// its animation ends.
					if(item_Type == 1){
						body.rotateX(a);
						body.rotateZ(a);
						SimpleVector p = animNPCAttackedByItem.getPos();
						clearTranslation();

						translate(p.x,p.y,p.z);
					}else{
						body.rotateY(a);
					}
				}
				
				if(!result)
				{
					animNPCAttackedByItem = null;
					if(type == CarType.Passer){
						setDeath(true);
					}
				}
			}
		}

		checkSpeedItems(dt);
	
		eventAcc.update(t);
		eventGas.update(t);
		eventSpeedAcc.update(t);
		
		// Wheel spin uses the same 1000*speed*t distance as forward motion.
		updateWheelsRunning(speed * 1000 * t);
		if( effectLightning != null ) effectLightning.update(t);
		if( effectBomb != null ) effectBomb.update(t);
		if( effectSpeedTrail != null ) effectSpeedTrail.update(t);
		if( effectSpeedLine != null ) effectSpeedLine.update(t);
		if( effectPickGoldA != null ) effectPickGoldA.update(t);
		if( effectPickGoldB != null ) effectPickGoldB.update(t);
		if( effectPickItemA != null ) effectPickItemA.update(t);
		if( effectPickItemB != null ) effectPickItemB.update(t);
		if( effect_shield != null ) effect_shield.update(t);
		if( effectWindLine != null ) effectWindLine.update(t);
		
		
		// When the scheduled time passes, the queued status (NORMAL after a hit) is applied,
		// collisions come back on and an NPC's hit pose is cleared; clearNextStatus then stops the
		// countdown.
		if( nextStatusTick >= 0 )
		{
			nextStatusTick -= t;
			if( nextStatusTick <= 0 )
			{
				status = nextStatus;
				enableCollision = true;
				clearNextStatus();
				if( type != CarType.Player )
				{
					npcRestoreFromOOC();
				}
			}
		}
		
		m_body.setDistance(distanceAbs);
		m_body.setOffset(offset);
		
		if(perfect_time > 0)
		{
			perfect_time -= t;
			if(perfect_time <= 0)
			{
				game.getUI().getAppraise().show(AppraiseManager.PERFECT_INDEX);
				perfect_time = 10;
			}
		}
    }
    
    public void playPickItemAnim(int index)
    {
    }

    /**
     * Links both ways, so the controller can read this car.
     */
    public void setAI(AIControlBase pai)
    {
    	this.ai_controller = pai;
    	pai.setParent(this);
    }
    
    @Override
    public void setVisibility(boolean visible)
    {
    	super.setVisibility(visible);
    	if( shadow != null )
    	{
    		shadow.setVisibility(visible);
    	}
    }
    
    /**
     * Effects stay visible only if they were already visible and show is true. A Passer shows only
     * its marker slot.
     */
    public void show(boolean show)
    {
    	setVisibility(show);
    	if(effectLightning != null)
    		effectLightning.setVisibility(show&&effectLightning.getVisibility());
    	if(effectBomb != null)
    		effectBomb.setVisibility(show&&effectBomb.getVisibility());
    	if(effectSpeedTrail != null)
    		effectSpeedTrail.setVisibility(show && effectSpeedTrail.getVisibility());
    	
    	if( rank_num != null )
    		for( Object3D num: rank_num )
    		{
    			if( num != null )
    			{
    				if(type == CarType.Passer && show){
    					num.setVisibility(false);
    					rank_num[9].setVisibility(show);
    				}else{
    					num.setVisibility(show);
    				}
    				
    			}
    		}
    }

    public void setRank(int r)
    {
    	
		// Dead cars keep their old rank. A digit is shown only when the player's rank minus r is
		// at most 3 and showTime is off. For example, with the player 5th, rank 3 is shown and
		// rank 1 is hidden.
		if(!isDeath())
		{
			int diff = game.player.getRank()- r;
			
			boolean near_show = diff<=3 && !showTime;

			
			if(type == CarType.Passer)
			{
				r = 10;
			}
			
	    	this.rank = r;
	    	
	    	if( rank_num == null )
	    	{
	    		return;
	    	}
	    	else
	    	{
	    		for( int i = 0; i < rank_num.length; ++i )
	    		{
	    			Object3D num = rank_num[i];
	    			if( num == null )
	    			{
	    				continue;
	    			}
	    			else
	    			{
	    				boolean vis = i == r - 1 ? near_show : false;
	    				num.setVisibility(vis);
	    			} 
	    		}
	    		// A Passer's marker slot follows jiantouShow rather than the rank rule.
	    		if(type == CarType.Passer){
	    			rank_num[9].setVisibility(jiantouShow);
	    		}
	    	}
		}
    }
    
    public void setShowTime(boolean show){
    	showTime = show;
    }
	
	public void onSettingViewModeChanged(int mode) {
		if( type == CarType.Player ) {
			effectSpeedLine.onViewModeChanged(mode);
		}
	}
}
