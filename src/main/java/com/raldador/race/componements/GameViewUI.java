/*
 * Builds and drives the in-race heads-up display: the constructor turns the level type into a
 * bitmask of display flags, loads the race textures, creates every panel, sprite, label and
 * button, and registers them in the drawables, animators and button lists before showing or hiding
 * each group by flag. During the race the caller pushes values through refreshRaceInfo, which also
 * advances the item cooldown overlays. The caller also calls update to run the notice timers and
 * the animators, render to draw buttons and then drawables, and mapTouchToButton to route each
 * touch to a button, keeping a pointer-to-button map for multi-touch. The cooldown start times and
 * the notice timers are shared between the per-frame calls and the show/start methods. cleanUp
 * removes the four race textures and drops the parent reference.
 */
package com.raldador.race.componements;

import a5game.common.XMotionEvent;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UI;
import com.raldador.race.data.UICV;
import com.raldador.race.data.UserData;
import com.raldador.race.effects.Animator3D;
import com.raldador.race.service.Utils;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.gamestate.SAnimButton;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;

import java.util.ArrayList;

public class GameViewUI {
	/**
	 * Measured against System.currentTimeMillis() in updateSpeedUI, where it gates only how often
	 * random jitter is added; the speed label itself is rewritten on every call.
	 */
	public static final long SPEED_UPDATE_DELAY = 100;  // 限定数字更新频率
	/**
	 * 显示标记
	 */
	public static final int FLAG_RANK_COUNT = 1;   // 显示排名
	/**
	 * Each flag is a distinct bit below the sign bit, so the sums in the constructor equal a
	 * bitwise OR and hasFlag can test them with & and > 0.
	 */
	public static final int FLAG_CYCLE_COUNT = 1<<1;  // 显示圈数
	public static final int FLAG_GOLD_COUNT = 1<<2;   // 显示金币数
	public static final int FLAG_COUNT_DOWN_LEFT = 1<<3;  // 游戏界面(倒数)左边小倒数
	public static final int FLAG_COUNT_DOWN_BOTTOM = 1<<4; // 游戏界面(倒数)底部大倒数
	public static final int FLAG_COUNT_DOWN_CENTER = 1<<5; // 游戏界面(倒数)等待其他车辆提示中间大倒数
	public static final int FLAG_ITEM_BUTTON = 1<<6;  // 道具,喷气，导弹
	public static final int FLAG_MISSION_TIPS = 1<<7; // 任务提示,黄色牌子+绿点
	public static final int FLAG_DRIFT_TIPS = 1<<8;   // 漂移提示，黄色牌子2个
	public static final int FLAG_DRIFT_UI = 1<<9;     // 漂移进度条
	public static final int FLAG_BACKCAR_DISTANCE = 1<<10;    // 后面车距离
	public static final int FLAG_DESTROY_UI = 1<<11;  // 破坏统计
	
	/**
	 * Loaded into the float countdowns perfectShieldDelayTick and perfectDriftDelayTick, which
	 * update() decreases by its delta; the drift-notify countdown uses 1 with the note "1 second",
	 * so these are in the same unit as delta.
	 */
	public static final long PERFECT_SHIELD_TIME = 2;  // 完美护盾显示时间
	public static final long PERFECT_DRIFT_TIME = 2;   // 完美漂移显示时间
	
	/**
	 * Compared with differences of timeMsInRace in updateMissleCD and updateGasCD, so both
	 * cooldowns are in race milliseconds.
	 */
	public static final long missleCD = 3000;  // 导弹CD时间
	public static final long gasCD = 7000;   // 喷气CD时间
	
	private SAnimSprite spFriftFly;
	private SAnimSprite spMainHead;
	private SAnimSprite spRaceNotify;
	private SAnimSprite spRaceNotify1;
	private SAnimSprite spViceHead;
	
	public FlyRotateTips rotate_tips = null;
	
	private GameStateView parent = null;
	private AppraiseManager  appraiseManager = null;
	/**
	 * Keyed by touch pointer ID; holds the button that first accepted that pointer, so later moves
	 * and releases of the same finger go to that button even if the finger has left it.
	 */
	SparseArray<SAnimButton> multi_touch_map =  new SparseArray<SAnimButton>();
	
	/**
	 * Components in drawables are drawn by render; those in animators are advanced by update.
	 * Buttons live only in buttonlist, and shieldPanel is only in drawables, so neither gets
	 * update(delta) from this class.
	 */
	private ArrayList <SAnimComponent> drawables ;
	private ArrayList<SAnimComponent> animators  ;
	private ArrayList <SAnimButton> buttonlist ;
	
	private SAnimPanel speedPanel;  
	private SAnimPanel infoPanel;
	private SAnimPanel progressPanel; 
	private SAnimPanel  distPanel;
	private SAnimSprite distBg;
	private SAnimLabel distNum;
	
	private SAnimSprite spGoldTime;
	private SAnimLabel textTime;
	private SAnimLabel textTime1;
	
	private SAnimSprite spGoldCoin;
	private SAnimLabel textGold;
	
	private SAnimSprite spPerfectShield;
	private SAnimSprite spPerfectDrift;
	private SAnimSprite spGoodDrift;
	
	private SAnimSprite spInfoMission;
	private SAnimLabel lblInfoMission;
	private SAnimLabel lblInfoMission1;
	
	private SAnimPanel destroyPanel;
	private SAnimSprite destroyBg;
	private SAnimLabel destroyNumNow;
	private SAnimLabel destroyNumTotal;

	private SAnimLabel lblCurSpeed;
	
	private SAnimSprite spDriftBg;
	private SAnimSprite spDriftFront;
	private SAnimSprite spDriftFull;
	private SAnimSprite spDriftGrow;
	
	private SAnimButton spBtnPause;
	private SAnimButton spBtnCamera;
	
	private SAnimSprite spRoundAnimSprite;
	private SAnimLabel spRoundTextAnimLabel; 
	private SAnimLabel spRoundTextAnimLabel1;
	private SAnimLabel lblInfoTime;
	
	private SAnimPanel actionPanelDown;
    
	private SAnimButton spBtnGas;
	private SAnimSprite gasAnimSprite;
	private SAnimLabel lblItemGasCount;
	
	private SAnimButton spBtnMissile;
	private SAnimSprite misslesAnimSprite;
	private SAnimLabel lblItemMissileCount;
	
	private SAnimButton spBtnLeft;
	private SAnimButton spBtnRight;
	
	private SAnimPanel shieldPanel ;
	private SAnimButton spShieldBtn ;
	private SAnimLabel shieldLabel ;
	
	//中间倒数
	private TickCountDown tick_center;
	
	//开局中间倒数，与上面的类型不一样
	private GameStartCountDown gamestart_center;
	
	private KnockoutTips knockout_tips;

	private SAnimPanel driftCountPanel;
	private SAnimSprite spDriftName;
	private SAnimLabel spDriftDigit;
	
	/**
	 * A value of -1 means the countdown is idle; update() decrements only non-negative values and
	 * acts once when one drops below zero.
	 */
	private float driftNotifyDelayTick = -1;
	private float perfectShieldDelayTick = -1;
	private float perfectDriftDelayTick = -1;
	
	/**
	 * Bitmask of FLAG_* values chosen from the level type; it stays 0 for any level type the
	 * switch does not list, which leaves every flag-driven element hidden.
	 */
	private int state;
	private SAnimPanel drift_module; // 漂移进度条

	/**
	 * Wall-clock time of the last jitter step in updateSpeedUI, not a delay length.
	 */
	private long speedUIUpdateDelay = 0;
	/**
	 * -1 means no cooldown is running; updateMissleCD and updateGasCD act only when the start time
	 * is greater than 0, so a start time of 0 is treated as idle too.
	 */
	public long missleStartTime = -1;
	public long gasStartTime = -1;
	public GameViewUI(LevelInfo lvinfo, int rank, int this_max_round, GameStateView parent ) {
		
        this.parent = parent;
		// 根据游戏中模式(达标，漂移，刷道具等)拥有不同的显示信息
		switch(lvinfo.level_type ){
		case 1:{
			// Mode 1 gets rank, lap count, the small left timer, item buttons, mission and drift
			// tips and the distance to the car behind; the other cases drop the lap and distance
			// displays and use the bottom timer instead.
			state = FLAG_RANK_COUNT + FLAG_CYCLE_COUNT + FLAG_COUNT_DOWN_LEFT + FLAG_ITEM_BUTTON + FLAG_MISSION_TIPS + FLAG_DRIFT_TIPS + FLAG_BACKCAR_DISTANCE;
        }
		break;
		case 2:{
			state = FLAG_RANK_COUNT + FLAG_COUNT_DOWN_BOTTOM + FLAG_COUNT_DOWN_CENTER + FLAG_ITEM_BUTTON + FLAG_DRIFT_TIPS;
           }
		break;
		case 3:{
			state = FLAG_COUNT_DOWN_BOTTOM + FLAG_COUNT_DOWN_CENTER + FLAG_DRIFT_UI;
		   }
		break;
		case 4:{
			state = FLAG_COUNT_DOWN_BOTTOM + FLAG_COUNT_DOWN_CENTER + FLAG_ITEM_BUTTON + FLAG_DRIFT_TIPS + FLAG_DESTROY_UI;
		  }
		break;
		case 5:{
			state = FLAG_GOLD_COUNT + FLAG_COUNT_DOWN_BOTTOM + FLAG_COUNT_DOWN_CENTER + FLAG_DRIFT_TIPS;
		    }
		break;
		}
		int screenWidth = (int) ScreenManager.sharedScreenManager().getWidth();
		
		// RACE_UI is fetched as a Texture because the digit labels below take it directly; the
		// other three are only loaded into the cache, and all four are removed again in cleanUp.
		Texture RACE_UI = TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI);
		TextureCache3D.addTexture( ResDefine.GameTexRes.RACE_START );
		TextureCache3D.addTexture( ResDefine.GameTexRes.RACE_KNOCKOUT );
		TextureCache3D.addTexture( ResDefine.GameTexRes.RACE_APPRAISE );
		
		this.drawables = new ArrayList<SAnimComponent>();
		this.animators = new ArrayList<SAnimComponent>();
		this.buttonlist = new ArrayList<SAnimButton>();
		
		speedPanel = new SAnimPanel(0, 0);
		this.drawables.add( speedPanel );
		this.animators.add( speedPanel );

		infoPanel = new SAnimPanel(0, 0);
		this.drawables.add( infoPanel );
		this.animators.add( infoPanel );
		
		progressPanel = new SAnimPanel(0, 0);
		this.drawables.add( progressPanel );
		this.animators.add( progressPanel );
        
		// Hidden until updateDistance finds a distance in range; its x is recomputed there, so 580
		// is only the starting place.
		distPanel = new SAnimPanel(580, 400);
		this.drawables.add( distPanel);
		this.animators.add( distPanel);
		distPanel.setVisible(false);
		
		distBg = new SAnimSprite("game_distance_bg.png", ResDefine.GameTexRes.RACE_UI);
		distBg.setPos(0, 27);
		distBg.setVisible(true);
		distPanel.addChild( distBg );
		
		SparseArray<BlitData> blits = new SparseArray<BlitData>();
		// Glyph map keyed by character code starting at 48 ('0'): images 0 to 9 become digits and
		// images 10 and 11 become ':' and ';', which updateDistance uses to wrap the number.
		for(int i=0; i<12; i++){
			BlitData bd = BlitDataCache.get("game_distance_"+i +".png");
			bd.xadvance = 15;
			blits.append(i+48, bd);
		
		}
		distNum = new SAnimLabel("0", 32, 38, 201, RACE_UI, blits, 100);
 		distNum.setVisible(true);
		distPanel.addChild( distNum );
		
		//2 9级圈
				SparseArray<BlitData> blits3 = new SparseArray<BlitData>();
				// Thirteen glyphs cover '0' through '<' (codes 48 to 60), so strings built from
				// this map may use ':', ';' and '<' as well as digits.
				for(int i=0; i<13; i++){
					BlitData bd = BlitDataCache.get("game_commnum_"+i+".png");
					bd.xadvance = 40;
					blits3.append(i + 48, bd);
				}
		spGoldTime = new SAnimSprite( "game_circle01_bg.png", ResDefine.GameTexRes.RACE_UI );
		spGoldTime.setPos(570, 25);
		spGoldTime.setVisible(false);
		infoPanel.addChild( spGoldTime );
		// The placeholder "00<" uses the '<' glyph; refreshRaceInfo later fills this label with
		// all but the last two characters of the formatted remaining time.
		textTime = new SAnimLabel("00<", spGoldTime.getPosX()+60, spGoldTime.getPosY()+4, 201, RACE_UI, blits3, 78);
		textTime.setDeltaY(-2);
		textTime.setVisible(false);
		infoPanel.addChild( textTime );
		// Placed relative to textTime so the pair reads as one time; it receives the last two
		// characters of that string.
		textTime1 = new SAnimLabel("00", textTime.getPosX()+85, textTime.getPosY()+8, 201, RACE_UI, blits3, 35);
		textTime1.setDeltaY(-2);
		textTime1.setVisible(false);
		infoPanel.addChild( textTime1 );
		
		spGoldCoin = new SAnimSprite( "game_rank02_bg.png", ResDefine.GameTexRes.RACE_UI );
		spGoldCoin.setPos(97, 20);
		spGoldCoin.setVisible(false);
		infoPanel.addChild( spGoldCoin );
		// Only digits are mapped here, so textGold can show plain numbers only.
		SparseArray<BlitData> blitNumber = new SparseArray<BlitData>();
		for(int i=0; i<10; i++){
			BlitData data2 = BlitDataCache.get("game_gold_"+i+".png");
			data2.xadvance = 25;
			blitNumber.append(i + 48, data2);
		}
		textGold = new SAnimLabel("0", spGoldCoin.getPosX()+35, spGoldCoin.getPosY()+5, 201, RACE_UI, blitNumber, 100);
		textGold.setDeltaY(2);
		textGold.setVisible(false);
		infoPanel.addChild( textGold ); 
		
		// Placed 350 pixels in from the right edge; showPerfectShield slides it in from x 854 to
		// this x and back out.
		spPerfectShield = new SAnimSprite( "game__perfect_word02.png", ResDefine.GameTexRes.RACE_START );
		spPerfectShield.setPos(screenWidth - 295 - 55, 125);
		spPerfectShield.setVisible(false);
		this.drawables.add( spPerfectShield );
		this.animators.add( spPerfectShield );
		
		spPerfectDrift = new SAnimSprite( "game__perfect_word01.png", ResDefine.GameTexRes.RACE_START );
		// Starts off the left edge; showPerfectDrift slides it to x 30, and the hide path puts it
		// back at (-100, 90) for the next slide.
		spPerfectDrift.setPos(-100, 90);
		spPerfectDrift.setVisible(false);
		this.drawables.add( spPerfectDrift );
		this.animators.add( spPerfectDrift );
		
		spGoodDrift = new SAnimSprite( "game__perfect_word03.png", ResDefine.GameTexRes.RACE_START );
		spGoodDrift.setPos(-100, 90);
		spGoodDrift.setVisible(false);
		this.drawables.add( spGoodDrift );
		this.animators.add( spGoodDrift );
		
		spInfoMission = new SAnimSprite("game_rank_bg.png", ResDefine.GameTexRes.RACE_UI);
		spInfoMission.setPos(115, 18);
		infoPanel.addChild(spInfoMission);
		// The initial rank is only a placeholder; refreshRaceInfo overwrites this label with
		// player.getRank() and the second label with the death-adjusted rank.
		lblInfoMission = new SAnimLabel("" + rank, spInfoMission.getPosX() + 24, spInfoMission.getPosY() - 4, 201, RACE_UI, blits3, 90);
		infoPanel.addChild(lblInfoMission);
		lblInfoMission1 = new SAnimLabel("" + rank, spInfoMission.getPosX() + 83, spInfoMission.getPosY() + 1, 201, RACE_UI, blits3, 80);
		lblInfoMission1.setColor(255, 214, 22, 255);
		infoPanel.addChild(lblInfoMission1);
		destroyPanel = new SAnimPanel(0, 0);
		this.drawables.add( destroyPanel );
		this.animators.add( destroyPanel );
		destroyPanel.setVisible(false);
		destroyBg = new SAnimSprite("game_rank01_bg.png", ResDefine.GameTexRes.RACE_UI);
		destroyBg.setPos(80, 18);
		destroyPanel.addChild(destroyBg);
		destroyNumNow = new SAnimLabel("0", destroyBg.getPosX() + 54 + 26, destroyBg.getPosY() + 6 + 4, 201, RACE_UI, blits3, 60);
		destroyNumNow.setDeltaY(2);
		destroyPanel.addChild(destroyNumNow);
		// The destroy counter shows current/total, with the total taken from the level's
		// star_level_3 value.
		destroyNumTotal = new SAnimLabel("" + lvinfo.star_level_3, destroyBg.getPosX() + 134, destroyBg.getPosY() + 14, 201, RACE_UI, blits3,  60);
		destroyNumTotal.setDeltaY(2);
		destroyPanel.addChild(destroyNumTotal);
		
		
		SAnimSprite spSpeedBg = new SAnimSprite( "game_speed_bg.png", ResDefine.GameTexRes.RACE_UI );
		// screenWidth >> 1 is half the screen width; for a width of 854 it gives 427, placing the
		// speed background at x 434.
		spSpeedBg.setPos( ( screenWidth >> 1 ) + 7, 23 );
		speedPanel.addChild( spSpeedBg );
		
		SparseArray<BlitData> blits2 = new SparseArray<BlitData>();
		for(int i=0; i<10; i++){
			BlitData data = BlitDataCache.get("game_speednum_"+i+".png");
			data.xadvance = 12;
			blits2.append(i + 48, data);
		}
		
		lblCurSpeed = new SAnimLabel("0", ( screenWidth >> 1 ) - 17, 21, 202, RACE_UI, blits2, 100);
		speedPanel.addChild( lblCurSpeed ); 
		
		// The drift bar is four stacked sprites at the same spot: the background stays shown and
		// updateDrift decides which of the front, full and grow layers appear and how far each is
		// clipped.
		spDriftBg = new SAnimSprite( "game_speed_0.png", ResDefine.GameTexRes.RACE_UI );
		spDriftBg.setPos( ( screenWidth >> 1 ) - 150, 30 );
		speedPanel.addChild( spDriftBg );
		
		spDriftFront = new SAnimSprite( "game_speed_1.png", ResDefine.GameTexRes.RACE_UI );
		spDriftFront.setPos( ( screenWidth >> 1 ) - 150, 30 );
		spDriftFront.setVisible(false);
		speedPanel.addChild( spDriftFront );
		
		spDriftFull = new SAnimSprite( "game_speed_3.png", ResDefine.GameTexRes.RACE_UI );
		spDriftFull.setPos( ( screenWidth >> 1 ) - 150, 30 );
		spDriftFull.setVisible(false);
		speedPanel.addChild( spDriftFull );
		
		
		spDriftGrow = new SAnimSprite( "game_speed_2.png", ResDefine.GameTexRes.RACE_UI );
		spDriftGrow.setPos( ( screenWidth >> 1 ) - 150, 30 );
		spDriftGrow.setVisible(false);
		
		speedPanel.addChild( spDriftGrow );
		
		// Button IDs (1 left, 2 right, 3 camera, 4 pause, 5 missile, 6 gas, 7 shield) are what
		// mapTouchToButton returns for a pointer already held on that button.
		spBtnPause = new SAnimButton( "game_pause_btn.png",  ResDefine.GameTexRes.RACE_UI);
		spBtnPause.setPos( 20, 10);
		// Only the pause button gets an explicit touch range; the others keep whatever range
		// SAnimButton sets by default.
		spBtnPause.setTouchRange(15, 5, 50, 40);
		spBtnPause.setID( 4 );
		buttonlist.add(spBtnPause);
		
		spBtnCamera = new SAnimButton( "game_camera_btn.png",  ResDefine.GameTexRes.RACE_UI);
		spBtnCamera.setID(3);
		// Unlike the item and steering buttons, the camera button is at a fixed x of 800 rather
		// than an offset from screenWidth.
		spBtnCamera.setPos( 800, 10);
		buttonlist.add(spBtnCamera);
		
		spRoundAnimSprite = new SAnimSprite("game_circle_bg.png", ResDefine.GameTexRes.RACE_UI);
		spRoundAnimSprite.setPos(601, 17);
		speedPanel.addChild( spRoundAnimSprite );

		spRoundTextAnimLabel = new SAnimLabel("1", (int)(spRoundAnimSprite.getPosX()+ 40), spRoundAnimSprite.getPosY()+2, 202, RACE_UI, blits3, 78);
		spRoundTextAnimLabel1 = new SAnimLabel( "" + this_max_round, spRoundTextAnimLabel.getPosX() + 32, spRoundTextAnimLabel.getPosY(), 201, RACE_UI, blits3, 61);
		spRoundTextAnimLabel1.setColor(255, 214, 22, 255);
		
		speedPanel.addChild( spRoundTextAnimLabel );
		speedPanel.addChild(spRoundTextAnimLabel1);
		
		// The placeholder "00;00<00" uses the ';' and '<' glyphs of blits3; refreshRaceInfo
		// replaces it with the elapsed race time.
		lblInfoTime = new SAnimLabel("00;00<00", spRoundAnimSprite.getPosX() + 15, spRoundAnimSprite.getPosY() + 30, 201, RACE_UI, blits3, 35);
		lblInfoTime.setDeltaY(-1);
		infoPanel.addChild(lblInfoTime);
		
		actionPanelDown = new SAnimPanel( 0, 0 );
        this.drawables.add( actionPanelDown );
        this.animators.add( actionPanelDown );
		
		// Created with touch disabled; it is enabled only at the end of the constructor when the
		// level has FLAG_ITEM_BUTTON.
		spBtnGas = new SAnimButton( "game_item1_btn.png", "game_item001_btn.png", ResDefine.GameTexRes.RACE_UI );
		spBtnGas.setPos( screenWidth - 130 - 18, 205 );
		spBtnGas.setID( 6 );
		spBtnGas.setTouchEnable(false);
		buttonlist.add(spBtnGas);
		
		// Grey, half-transparent copy of the gas button drawn over it as the cooldown mask;
		// updateGasCD shows it and clips it to the remaining fraction.
		gasAnimSprite = new SAnimSprite( "game_item1_btn.png", ResDefine.GameTexRes.RACE_UI );
		gasAnimSprite.setPos( spBtnGas.getPosX(), spBtnGas.getPosY() );
		gasAnimSprite.setColor(128, 128, 128,128);
		gasAnimSprite.setVisible(false);
		actionPanelDown.addChild( gasAnimSprite );
	
		//3 26级 数字
		SparseArray<BlitData> blitsN3 = new SparseArray<BlitData>();
		// Digits only, with a wide advance of 34; shared by the gas, missile and shield count
		// labels.
		for(int i=0; i<10; i++){
			BlitData data3 = BlitDataCache.get("game_drift_"+i+".png");
			data3.xadvance = 34;
			blitsN3.append(i + 48, data3);	
		}
		
		lblItemGasCount = new SAnimLabel( "0", spBtnGas.getPosX() + 40, spBtnGas.getPosY() + 70, 202, RACE_UI, blitsN3, 85);
		lblItemGasCount.setColor(54,255,0,255);
		actionPanelDown.addChild( lblItemGasCount );
		
		spBtnMissile = new SAnimButton( "game_item2_btn.png", "game_item002_btn.png", ResDefine.GameTexRes.RACE_UI );
		spBtnMissile.setPos( 18, 205 );
		spBtnMissile.setID(5);
		spBtnMissile.setTouchEnable(false);
		buttonlist.add(spBtnMissile);
		
		misslesAnimSprite = new SAnimSprite( "game_item2_btn.png", ResDefine.GameTexRes.RACE_UI );
		misslesAnimSprite.setPos( spBtnMissile.getPosX(), spBtnMissile.getPosY() );
		misslesAnimSprite.setColor(128, 128, 128,128);
		misslesAnimSprite.setVisible(false);
		actionPanelDown.addChild( misslesAnimSprite );
		
		lblItemMissileCount = new SAnimLabel( "0", spBtnMissile.getPosX() + 90, spBtnMissile.getPosY() + 76, 202, RACE_UI, blitsN3, 85);
		lblItemMissileCount.setColor(54,255,0,255);
		actionPanelDown.addChild( lblItemMissileCount );
		
		spBtnLeft = new SAnimButton( "game_left_btn0.png", "game_left_btn1.png", ResDefine.GameTexRes.RACE_UI );
		spBtnLeft.setID(1);
		spBtnLeft.setPos(4, 332);
		buttonlist.add(spBtnLeft);
 
		spBtnRight = new SAnimButton( "game_right_btn0.png", "game_right_btn1.png", ResDefine.GameTexRes.RACE_UI );
		spBtnRight.setID(2);
		spBtnRight.setPos(screenWidth - 4 - 197, 332);
		buttonlist.add(spBtnRight);
		
		// Added to drawables but not to animators, so update() never advances it.
		shieldPanel = new ShieldPanel();
		shieldPanel.setVisible(false);
		this.drawables.add(shieldPanel);
		
		// Registered in buttonlist but hidden; showShield and closeShield toggle it together with
		// shieldPanel and shieldLabel.
		spShieldBtn = new SAnimButton( "game_item3_btn.png", ResDefine.GameTexRes.RACE_UI );
		spShieldBtn.setPos(167, 237);
		spShieldBtn.setID(7);
		buttonlist.add(spShieldBtn);
		spShieldBtn.setVisible(false);
		
		shieldLabel = new SAnimLabel( "0", spShieldBtn.getPosX() + 90, spShieldBtn.getPosY() + 76, 202, RACE_UI, blitsN3, 85);
		shieldLabel.setColor(54,255,0,255);
		shieldPanel.addChild( shieldLabel );
		shieldLabel.setVisible(false);
		
		// The field is declared further down with "= null", but field initializers run before the
		// constructor body, so this assignment is the one that remains.
		pick_item_tips = new PickItemTips();
		this.drawables.add( pick_item_tips);
		this.animators.add( pick_item_tips);
		
		tick_center = new TickCountDown();
		tick_center.initWithDefaultCache();
		tick_center.setPos( 359, 65 );
		tick_center.setVisible(false);
		this.drawables.add(tick_center);
		this.animators.add( tick_center);
		
		gamestart_center = new GameStartCountDown();
		gamestart_center.initWithDefaultCache();
		gamestart_center.setVisible(false);
		this.drawables.add(gamestart_center);
		this.animators.add(gamestart_center);
		
		
		knockout_tips = new KnockoutTips();
		knockout_tips.setVisible(false);
		this.drawables.add(knockout_tips);
		this.animators.add(knockout_tips);
		
		driftCountPanel = new SAnimPanel( 0, 0 );
        this.drawables.add(driftCountPanel );
        this.animators.add(driftCountPanel);
        
        spDriftName = new SAnimSprite( "game_drift_txt.png", ResDefine.GameTexRes.RACE_START );
        driftCountPanel.addChild(spDriftName);
        SparseArray<BlitData> blits4 = new SparseArray<BlitData>();
        // Eleven glyphs give digits plus ':' (code 58), which setDriftNotifyText appends after the
        // count.
        for(int i=0; i<11; i++){
        	BlitData data = BlitDataCache.get("game_drift_"+i+".png");
    		data.xadvance = 18;
    		blits4.append(i + 48, data);	
        }
      
		spDriftDigit = new SAnimLabel( "0", spDriftName.getPosX() + 70, spDriftName.getPosY(), 201, RACE_UI, blits4, 100);
		driftCountPanel.addChild( spDriftDigit);
		rotate_tips = new FlyRotateTips();
		rotate_tips.setPos(0,0);
		rotate_tips.setVisible(false);
		this.drawables.add(rotate_tips);
		this.animators.add(rotate_tips);
		
		// Only combat, destroy and knockout levels get an AppraiseManager; in every other mode the
		// field stays null and getAppraise returns null.
		if ( lvinfo.level_type == LevelInfo.RACE_MODE_COMBAT || lvinfo.level_type == LevelInfo.RACE_MODE_DESTROY 
		          || lvinfo.level_type == LevelInfo.RACE_MODE_KNOCKOUT ) {
			appraiseManager = new AppraiseManager();
			this.drawables.add( appraiseManager );
			this.animators.add( appraiseManager );
		
		}

		// The drift progress panel is created empty at y 94 and shown only when the level has
		// FLAG_DRIFT_UI.
		drift_module = new SAnimPanel(0,94);
		this.drawables.add(drift_module);
		this.animators.add(drift_module);
		 
		
		// All elements are built for every mode, and only their visibility depends on the flags,
		// so later code can touch any of them without null checks.
		spInfoMission.setVisible( hasFlag(FLAG_RANK_COUNT) ); // 排名
		lblInfoMission.setVisible( hasFlag(FLAG_RANK_COUNT) );
		lblInfoMission1.setVisible( hasFlag(FLAG_RANK_COUNT) ); 
		destroyPanel.setVisible(hasFlag(FLAG_DESTROY_UI));
		
		lblInfoTime.setVisible( hasFlag(FLAG_COUNT_DOWN_LEFT) ); 
		spRoundAnimSprite.setVisible( hasFlag(FLAG_CYCLE_COUNT) );  // 圈数
		spRoundTextAnimLabel.setVisible( hasFlag(FLAG_CYCLE_COUNT) );
		spRoundTextAnimLabel1.setVisible( hasFlag(FLAG_CYCLE_COUNT) );
	
		spBtnGas.setVisible( hasFlag(FLAG_ITEM_BUTTON) );  // 道具喷气
		lblItemGasCount.setVisible( hasFlag(FLAG_ITEM_BUTTON) );
		spBtnMissile.setVisible( hasFlag(FLAG_ITEM_BUTTON) ); // 道具导弹
		lblItemMissileCount.setVisible( hasFlag(FLAG_ITEM_BUTTON) ); 
		
		spGoldTime.setVisible( hasFlag(FLAG_COUNT_DOWN_BOTTOM) );  // 大倒数
		textTime.setVisible( hasFlag(FLAG_COUNT_DOWN_BOTTOM) );
		textTime1.setVisible( hasFlag(FLAG_COUNT_DOWN_BOTTOM) );
	
	
		spGoldCoin.setVisible( hasFlag(FLAG_GOLD_COUNT) );  // 金币
		textGold.setVisible( hasFlag(FLAG_GOLD_COUNT) );
		
		drift_module.setVisible(hasFlag(FLAG_DRIFT_UI)); // 漂移UI
		
		// Item buttons start with touch disabled, so only levels with item buttons can trigger
		// missile or gas through a touch.
		if (hasFlag(FLAG_ITEM_BUTTON)) {
			spBtnMissile.setTouchEnable(true);
			spBtnGas.setTouchEnable(true);
		}
	}

	
    private void resetRaceInfo( LevelInfo lvinfo, int this_max_round ) {
        
    }
    
    private void resetRaceNotify() {
		// The notice sprites are checked for null before use, and each head sprite is hidden
		// together with its notice.
		if( spRaceNotify != null ) {
			spRaceNotify.setVisible(false);
			spMainHead.setVisible(false);
		}

		if( spRaceNotify1 != null ) {
			spRaceNotify1.setVisible(false);
			spViceHead.setVisible(false);
		}
		
		// The drift-count panel is hidden and its countdown cleared, so update() will not run a
		// delayed hide on it after a reset.
		driftCountPanel.setVisible(false);
		driftNotifyDelayTick = -1;
    }

    private void resetTargetInfo( LevelInfo lvinfo ) {
        
    }
    
    private void setDriftNotifyText( int driftCount ) {
    	// The text changes only while the panel is visible; for a driftCount of 2 it shows "3:",
    	// the count plus one followed by the ':' glyph.
    	if( driftCountPanel.isVisible() ) {
    		String text = String.valueOf(driftCount+1);

    		spDriftDigit.setText( text +":" );
    	}
    }
    
    
    private void setGoldCountText( int goldCount ) {
        
    }
    
    private void showHideDriftAward(boolean show, int where, boolean miss) {

    }
    
    private void showHideDriftNotifyWithAnim(boolean show) {
		if( driftCountPanel != null ) {
			// The slide-in runs only on a change from hidden to shown, so repeated show calls do
			// not restart it; hiding is immediate, with no animation.
			boolean isShown = driftCountPanel.isVisible();
			driftCountPanel.setVisible(show);
			
			// The panel slides from x -85 to x 20 at y 60 over 0.5.
			if( show && !isShown ) {
				driftCountPanel.setPos(-85, 60);
				driftCountPanel.startAnimation(false).move(
					new SimpleVector(-85,60,0), new SimpleVector(20,60,0), 0.5f, 5, 768);
			}
		}
    }

    private void showHideRaceNotifyWithAnim(boolean show) {
    	// The start x is the negative source width, so each sprite begins just off the left edge
    	// and ends at the destX/destY stored in its blit entry.
    	BlitData b0 = UI.getBlit(504);
		int startX0 = -b0.sourceWidth;
		int endX0 = 0 + b0.destX;
		int endY0 = b0.destY;
		BlitData b1 = UI.getBlit(512);
		int startX1, endX1, endY1;
		startX1 = -b1.sourceWidth;
		endX1 = b1.destX;
		endY1 = b1.destY;
		
		// Both sprites are made visible on either path so the slide-out can be seen; they must be
		// non-null, and showRaceNotify checks only spRaceNotify.
		spRaceNotify.setVisible(true);
		spMainHead.setVisible(true);
        
        // Showing slides both sprites in over 0.3; hiding slides them back to the start x, the
        // notice over 0.2 and the head over 0.3.
        if( show ) {
        	//上：主车
    		spRaceNotify.setPos(startX0, endY0);
    		spRaceNotify.startAnimation(false).move(
    			new SimpleVector(startX0, endY0, 0), 
    			new SimpleVector(endX0, endY0, 0), 0.3f, 1, 768); 

    		spMainHead.setPos(startX1, endY1);
    		spMainHead.startAnimation(false).move(
    			new SimpleVector(startX1, endY1, 0), 
    			new SimpleVector(endX1, endY1, 0), 0.3f, 1, 768); 
            
           
        } else {
        	spRaceNotify.setPos(endX0, endY0);
        	spRaceNotify.startAnimation(true).move(
        		new SimpleVector(endX0, endY0, 0), 
        		new SimpleVector(startX0, endY0, 0), 0.2f, 0, 768); 
        	
        	spMainHead.setPos(endX1, endY1);
    		spMainHead.startAnimation(false).move(
    			new SimpleVector(endX1, endY1, 0), 
    			new SimpleVector(startX1, endY1, 0), 0.3f, 1, 768); 
        }
     }
    private void showHideRaceNotifyWithAnim1(boolean show) {
    	// Mirrors showHideRaceNotifyWithAnim for the second car, but both sprites enter from x 854
    	// on the right instead of from the left.
    	BlitData b0 = UI.getBlit(505);
		int startX0 = 854;
		int endX0 = b0.destX;
		int endY0 = b0.destY;
		BlitData b1 = UI.getBlit(513);
		int startX1, endX1, endY1;
		startX1 = 854;
		endX1 = b1.destX;
		endY1 = b1.destY;
		
		spRaceNotify1.setVisible(true);
		spViceHead.setVisible(true);
        
        if( show ) {
        	//下：副车
    		spRaceNotify1.setPos(startX0, endY0);
    		spRaceNotify1.startAnimation(false).move(
    			new SimpleVector(startX0, endY0, 0), 
    			new SimpleVector(endX0, endY0, 0), 0.3f, 1, 768); 

    		spViceHead.setPos(startX1, endY1);
    		spViceHead.startAnimation(false).move(
    			new SimpleVector(startX1, endY1, 0), 
    			new SimpleVector(endX1, endY1, 0), 0.3f, 1, 768); 
            
           
        } else {
        	spRaceNotify1.setPos(endX0, endY0);
        	spRaceNotify1.startAnimation(true).move(
        		new SimpleVector(endX0, endY0, 0), 
        		new SimpleVector(startX0, endY0, 0), 0.2f, 0, 768); 
        	
        	spViceHead.setPos(endX1, endY1);
    		spViceHead.startAnimation(false).move(
    			new SimpleVector(endX1, endY1, 0), 
    			new SimpleVector(startX1, endY1, 0), 0.3f, 1, 768); 
        }
     }
    private void updateSpeedUI(float currentSpeed, float maxSpeed) {	
    	final float defaultSpeed = 3600.0f;

    	// Scales the raw speed by 3600 and rounds: refreshRaceInfo passes player.speed * 0.7, so a
    	// raw speed of 0.1 becomes 0.07 and shows as 252; negative values are clamped to 0.
    	int speed = Math.round(defaultSpeed * currentSpeed);
    	speed = Math.max(0, speed);
    	
    	// The jitter runs at most once per SPEED_UPDATE_DELAY milliseconds; between jitters the
    	// label shows the exact rounded value.
    	long now = System.currentTimeMillis();
    	
    	// 每隔一段时间给显示的速度加一点随机抖动
    	if (now - speedUIUpdateDelay >= SPEED_UPDATE_DELAY) {
    		float dev = Utils.randomInRange(-0.01f, 0.01f);
    		// The compound assignment narrows back to int by truncation: 180 with dev 0.01 becomes
    		// 181.8, stored as 181.
    		speed +=  (speed * dev);
    		speed = speed <= 0 ? 0 : speed;
    	
    		speedUIUpdateDelay = now;
    	}
    	
        // "%03d" pads to at least three digits, so 45 shows as "045"; values of 1000 or more show
        // all their digits.
        lblCurSpeed.setText(String.format("%03d", speed));
    }
	
    public void centerCountDown( float timeDelta, JPCTGameView3D jcgameview ) {
    	tick_center.autoCountDown(timeDelta,jcgameview);
    }
    
    public void changeViewB(boolean isVisible) {
		
	}
    public void changeVisiable() {
    	// Flips each drawable on its own, so elements that were hidden become visible; buttons are
    	// not in drawables and stay as they are.
    	for (SAnimComponent widget : this.drawables) {
    		widget.setVisible(!widget.visible);
		}
    }
    
    public void cleanUp() {
    	
    	//   离开界面时释放资源   
        TextureCache3D.removeTexture( ResDefine.GameTexRes.RACE_UI );
        TextureCache3D.removeTexture( ResDefine.GameTexRes.RACE_START );
        TextureCache3D.removeTexture( ResDefine.GameTexRes.RACE_KNOCKOUT );
        TextureCache3D.removeTexture( ResDefine.GameTexRes.RACE_APPRAISE );
        // parent is cleared, so updateOnRaceEndWin and updateOnRaceEndFail must not be called
        // after cleanUp.
        parent = null;
    }

    public void clearButtonPressedEffect() {
        
    }
    
    public void closeShield() {
    	shieldPanel.setVisible(false);
    	spShieldBtn.setVisible(false);
    	shieldLabel.setVisible(false);
    }
    
    public AppraiseManager getAppraise() {
    	// Returns null in modes without an AppraiseManager; callers must check for it.
    	if ( appraiseManager == null ) {
    		return null;
    	}
    	// The appraise display is set lowered whenever the rotate tips are visible, so the two
    	// stay out of each other's way.
    	appraiseManager.setLowered( rotate_tips.isVisible() );
    	
    	return appraiseManager;
    }

    public FlyRotateTips getFlyRotateTips() {
    	// Fetching the rotate tips moves a visible appraise display to its end position first.
    	if ( appraiseManager != null && appraiseManager.isVisible() ) {
    		appraiseManager.setEndPos();
    	}
 	   return rotate_tips;
    }
    
    public void guideActionButtons(int idx) {
        
    }
    
    public boolean hasFlag( int flag ) {
  	  // Returns true if any bit of flag is set in state; callers pass single flags.
  	  return ((state & flag) > 0);
    }
    
    public void hideItemCount() {
        lblItemGasCount.setVisible(false);
        lblItemMissileCount.setVisible(false);
    }
    
    public void hideItemLightning() {
    }
    
    public void hideItemMissile() {
    }
    
    public void itemShowHideNoCount(boolean show) {
        spBtnGas.setVisible(show);
        spBtnMissile.setVisible(show);
        spBtnLeft.setVisible(show);
        spBtnRight.setVisible(show);
        
        gasAnimSprite.setVisible(false);
        misslesAnimSprite.setVisible(false);
    }
    
    public int mapTouchToButton(XMotionEvent e) {
      // Returns the accepting button's result, or 0 when no button accepts a new touch.
      int action = e.getAction();
		int result = 0;

		// 已按下的触点继续交给原来的按钮处理
		if( multi_touch_map.get( e.getID() ) != null && e.getAction() != 0){
			// A pointer already mapped is routed to its button for any action other than 0, and
			// the method returns that button's ID whatever touchEvent returns.
			SAnimButton bof = multi_touch_map.get( e.getID() );

			bof.touchEvent( e );
			result = bof.getID();

			// Actions 1 and 3 end the pointer's mapping, so the next action 0 with that ID scans
			// the buttons again.
			if( action == 1 || action == 3 ) {
				multi_touch_map.remove( e.getID() );
			}

			return result;
		}
		
		// Buttons are tried in list order and the first with a positive result wins, so where
		// buttons overlap the earlier one in buttonlist takes the touch.
		for (int i = 0; i < buttonlist.size(); ++i) {

			result = buttonlist.get(i).touchEvent( e );

			if (result > 0) {
				multi_touch_map.append( e.getID(), buttonlist.get( i ) );
				break;
			}
		}
	
    	return result;
    }
    
    public void onSettingControlModeChanged(int mode) {
    	// Mode 2 hides both steering buttons; any other mode shows them.
    	if (mode == 2) {
    		// 重力
    		spBtnLeft.setVisible(false);
    		spBtnRight.setVisible(false);
    	} else {
			spBtnLeft.setVisible(true);
			spBtnRight.setVisible(true);
    	}
    }
    
    public void prepareEntryEffect() {
        
    }
    
    public void refreshPowerItems() {
    	
    	// Item indices as read here: 1 is gas, 0 is missile and 2 is shield.
    	UserData uData = UserData.instance();
    	lblItemGasCount.setText(Integer.toString(uData.getItemCount(1)));
    	lblItemMissileCount.setText(Integer.toString(uData.getItemCount(0)));
    	shieldLabel.setText(Integer.toString(uData.getItemCount(2)));
    }
    
    public void refreshRaceInfo( 
    		LevelInfo lvInfo, 
    		long timeMsInRace, // 当前经历了多久(毫秒)
    		CarModelGame player, 
    		int rank, 
    		int get_gold, 
    		int distance, 
    		int this_max_round, 
    		float left_time, 
    		int destroy_count ,
    		JPCTGameView3D jpctGameView
    		)
    {
        String time;
        
        // The remaining time is clamped to 0..600 before formatting, so negative or very large
        // values cannot reach the timer.
        left_time = Utils.clamp(0, 600, Math.max(0, left_time));
        time = UICV.formatTimeOther(left_time );
        
        // The formatted string must have at least two characters; the last two go to the smaller
        // label textTime1 and the rest to textTime.
        int s = time.length();
        
        textTime.setText( time.substring(0, s-2 ) );
        textTime1.setText(time.substring(s-2, s ) );
        textGold.setText( get_gold +"" );
        
        // In a knockout level, the timer turns red while the player's car is last; the last-place hint
        // is shown under the same condition.
        if ( lvInfo.level_type == LevelInfo.RACE_MODE_KNOCKOUT ) {
        	// The red colour and the last-place hint are set on every refresh, so they follow the
        	// player's last-place status from frame to frame.
        	if ( jpctGameView.getLastCarIsPlayer() ) {
        		textTime.setColor(255, 0, 0, 0 );
        		textTime1.setColor(255, 0, 0, 0 );
        		tick_center.setLastTipsVisible(true);
        	} else {
        		textTime.setColor(255, 255, 255, 0 );
        		textTime1.setColor(255, 255, 255, 0 );
        		tick_center.setLastTipsVisible(false);
        	}	
        }
        

        // Elapsed time goes from milliseconds to seconds and is capped at 600 for the left timer.
        time = UICV.formatTime(
        		Utils.clamp(0, 600, timeMsInRace * 0.001f ));

        lblInfoTime.setText( time );
        
        // Both cooldowns use timeMsInRace as their clock, so startMissleCD and startGasCD must be
        // given times from the same race clock.
        updateMissleCD(timeMsInRace);
        updateGasCD(timeMsInRace);
        // A dead player is shown one place lower: rank 3 shows as 4.
        int myrank = rank;
        if ( player.isDeath() ) {
        	myrank += 1;
        }
       
        
        lblInfoMission.setText("" + player.getRank() );
        lblInfoMission1.setText( "" + myrank );
      
        // The lap label is the player's round plus one, capped at the maximum; a round of 3 with a
        // maximum of 3 still shows 3.
        int currentRound =Math.min( player.getRound() + 1, this_max_round );
        
        spRoundTextAnimLabel.setText( "" + currentRound);
        spRoundTextAnimLabel1.setText( ""+ this_max_round);
        destroyNumNow.setText(""+destroy_count);
        // At exactly 10 the label moves 13 left and 2 up, and at exactly 100 it moves 26 left and
        // 4 up, to fit the extra digit; it is not moved back for counts in between, so 11 to 99
        // keep the position set at 10.
        if (destroy_count == 10 || destroy_count==100) {
        	int adj;
        	if(destroy_count ==10)
        		adj = 1;
        	else
        		adj = 2;
        	destroyNumNow.setPos(destroyBg.getPosX() + 54 + 26 - 13*adj, destroyBg.getPosY() + 6 + 4-2*adj);
        }
        setGoldCountText(get_gold);

        // Both values are scaled by 0.7 before the speed display; the maximum also gets a 1.2
        // factor.
        updateSpeedUI(player.speed * 0.7f, player.info.maxSpeed * 1.2f * 0.7f);
    }

 	
	public void render(FrameBuffer fb) {
		// Buttons are drawn first and the drawables after them, so panels, tips and countdowns
		// appear on top of the buttons.
		for (SAnimButton button : buttonlist) {
			button.draw( fb);
		}
	
		for (SAnimComponent widget : this.drawables) {
			widget.draw( fb );
		}
	}
	
	public void reset( LevelInfo lvInfo, int rank ) {
        // Power-item counts are refreshed and the notices cleared, so a restarted race does not
        // keep the previous race's labels.
        resetRaceInfo(lvInfo, rank);
        refreshPowerItems();
        showStartCountDown(-1);
        resetTargetInfo(lvInfo);
        resetRaceNotify();
	}
	
	public void showButtonPressedEffect(int idx) {
        
	}


	public void showHideDriftNotify(boolean show, float driftCount, int where_drift, boolean miss) {
		// Does nothing in modes without FLAG_DRIFT_TIPS.
		if ( hasFlag( FLAG_DRIFT_TIPS) ) {
			// This first call updates the text only if the panel is already visible; after a show
			// the second call fills in the newly shown panel.
			setDriftNotifyText( Math.round(driftCount) );
			if (show) {
				// Showing cancels any pending delayed hide.
				driftNotifyDelayTick = -1;
				showHideDriftNotifyWithAnim( true );
				setDriftNotifyText( Math.round(driftCount) );
			} else {
		        // Hiding is delayed: update() hides the panel with
		        // showHideDriftNotifyWithAnim(false) once this countdown drops below zero.
		        driftNotifyDelayTick = 1;	// 1秒后隐藏
			}
		}
	}
	
	public void showHideTargetNotify(boolean show) {
        
	}
	
	public void showKnockoutTips(int type, boolean target)  {
		knockout_tips.showTips(type, target);
	}
	
	public void showPerfectDrift(boolean show, float driftCount)  {
		final float perferDriftSpeed = 55.0f;
		// Perfect needs driftCount of at least 110 (twice 55); good needs more than 55 without
		// perfect. For example, 120 gives perfect, 80 gives good and 50 gives neither.
		boolean perfect = show &&  (driftCount / perferDriftSpeed >= 2);
		boolean good = !perfect && driftCount > perferDriftSpeed;
		
		spPerfectDrift.setVisible(perfect);
		spGoodDrift.setVisible(good);
		
		// On show, both sprites slide to x 30 over 0.3 whether or not they are visible, and the
		// 2-unit countdown later calls this method with show false.
		if( show ) {
			perfectDriftDelayTick = PERFECT_DRIFT_TIME;
			// startAnimation may return null here, so the animator is checked before move is
			// called.
			Animator3D perM = spPerfectDrift.startAnimation(false);
    			if ( perM != null) {
    				perM.move(new SimpleVector(spPerfectDrift.getPosX(), spPerfectDrift.getPosY(),0.0f),
        		    			new SimpleVector( 30, spPerfectDrift.getPosY(),0.0f), 0.3f, 5, 768);
    			}
			
			Animator3D good_perM = spGoodDrift.startAnimation(false);
    			if ( good_perM != null ) {
    				good_perM.move(new SimpleVector(spGoodDrift.getPosX(), spGoodDrift.getPosY(),0.0f),
        		    			new SimpleVector( 30, spGoodDrift.getPosY(),0.0f), 0.3f, 5, 768);
    			} 
    			
		}  else {
			// Restarting each animation and then setting the position returns both sprites to
			// (-100, 90), the start point for the next slide.
			spPerfectDrift.startAnimation(false);
			spPerfectDrift.setPos( -100 , 90 );
			spGoodDrift.startAnimation(false);
			spGoodDrift.setPos( -100 , 90 );
		} 
	}
	
	public void showPerfectShield(boolean show) {
		spPerfectShield.setVisible(show);
		if( show ) {
			perfectShieldDelayTick = PERFECT_SHIELD_TIME;
			
			// Slides in from x 854 to the sprite's current x over 0.3.
			spPerfectShield.startAnimation(false).move(new SimpleVector(854, spPerfectShield.getPosY(),0.0f),
			new SimpleVector( spPerfectShield.getPosX(), spPerfectShield.getPosY(),0.0f), 0.3f, 1, 768); 
		}  else {
			// Slides from the current x back out to x 854 over 0.2.
			spPerfectShield.startAnimation(false).move(new SimpleVector(spPerfectShield.getPosX(), spPerfectShield.getPosY(),0.0f),
			new SimpleVector( 854, spPerfectShield.getPosY(),0.0f), 0.2f, 0, 768); 
		} 
	}
	

	/**
	 * Assigned in the constructor; the null check in showPickItem covers access before that.
	 */
	PickItemTips pick_item_tips = null;
	public void showPickItem( int item_type)  {				
		if ( pick_item_tips != null ) {
			pick_item_tips.play( item_type );
		}
	}
	   
    public void showRaceNotify(int race_grade, float score) {
    	
        // Only race_grade 119 triggers the notices; any other grade is ignored.
        if (race_grade == 119) {
			
			if( spRaceNotify != null ) {
			showHideRaceNotifyWithAnim(true);
			}
			
			if( spRaceNotify1 != null ) {
				showHideRaceNotifyWithAnim1(true);
			}
			
		} 
    }
    
    public void showShield() {
    	// Acts only when the panel is hidden, so repeated calls do not re-set the button and
    	// label.
    	if ( shieldPanel.visible == false ) {
    		shieldPanel.setVisible(true);
        	spShieldBtn.setVisible(true);
        	shieldLabel.setVisible(true);
    	}

    }
    
    public void showStartCountDown(int state) {
    }
    
    public void startEntryEffect() {
        
    }
    
    public void startGasCD( long gas_now ) {
    	
    	// The start time should come from the same millisecond race clock passed to
    	// refreshRaceInfo; a value of 0 or less leaves the cooldown inactive.
    	gasStartTime = gas_now;
    }
    
    public void startMissleCD( long missle_now ) {

    		// As with gas, a value of 0 or less means updateMissleCD never starts the cooldown.
    		missleStartTime = missle_now;
    }
	   
    public void startgameCountDown( float timeDelta, JPCTGameView3D jcgameview  ) {
    	gamestart_center.autoCountDown(timeDelta,jcgameview);
    }

    public void stopGameCountDown() {
    	gamestart_center.setVisible(false);
    }
    
    public void update(float delta) {

    	// Each of the three countdowns runs only while it is non-negative and is set to -1 on
    	// expiry, so its hide action fires once.
    	if( perfectShieldDelayTick >= 0 ) {
			perfectShieldDelayTick -= delta;
			
			if( perfectShieldDelayTick < 0 ) {
				perfectShieldDelayTick = -1;
				if( spPerfectShield != null ) {
					showPerfectShield(false);
				}
			}
		}
    	
    	if( perfectDriftDelayTick >= 0 ) {
			perfectDriftDelayTick -= delta;
			
			if( perfectDriftDelayTick < 0 ) {
				perfectDriftDelayTick = -1;
				if( spPerfectDrift != null ) {
					showPerfectDrift(false, 0);
				}
				
			}
		}
		
		// Hides the drift-count panel one unit after showHideDriftNotify(false), unless a show
		// call cleared the countdown in the meantime.
		if( driftNotifyDelayTick >= 0 ) {
			driftNotifyDelayTick -= delta;
			
			if( driftNotifyDelayTick < 0 ) {
				driftNotifyDelayTick = -1;
				 Debug.logd("zneil", "driftNotifyDelayTick < 0");
				showHideDriftNotifyWithAnim( false );
				showHideDriftAward( false, -1, false );  
			}
		}
		
    	// Animators are advanced after the timers, so a slide-out started by an expiring timer
    	// gets its first step in the same frame.
    	for (SAnimComponent widget : this.animators) {
    		widget.update(delta);
		}
    	
    	// appraiseManager is updated here only when it is not already in animators.
    	if (appraiseManager != null && !this.animators.contains(appraiseManager)) {
    		appraiseManager.update(delta);
    	}
    }
    
    public void updateDistance( int distance, float offset ) {
		if ( hasFlag( FLAG_BACKCAR_DISTANCE) ) {
			// The panel is hidden for distances of 0 or less and of 99 or more; only 1 to 98 are
			// shown.
			if ( distance >= 99 || distance <= 0 ) {
				distPanel.setVisible( false );
        	} else {
        		distPanel.setVisible( true );
        		// x runs from 160 at offset 0 to 580 at offset 1; an offset of 0.5 puts the panel
        		// at 370.
        		distPanel.setPos( (int) (160 + 420 * offset), 400 );
        		// The number is wrapped in the ';' and ':' glyphs of the distance map; 42 becomes
        		// ";42:".
        		distNum.setText(";"+distance+":");
        	}
        }
    }
    
    public void updateDrift( boolean right, float speed ) {
    	final float 
    	perferDriftSpeed = 55.0f,
    	fullDriftSpeed = 210.0f;
    	
        // The ratio is not clamped: a speed of 105 gives 0.5, and speeds above 210 give values
        // above 1.
        float clip_ratio = speed / fullDriftSpeed;
        
        // The grow layer shows only when drifting left with speed above 55.
        boolean f_front = !right && speed > perferDriftSpeed;
        // The full layer replaces the front layer when right is true or the speed reaches 210; at
        // speed 100 going left, front and grow show and full does not.
        boolean f_full = right || (  (speed - fullDriftSpeed >= 0) );
        spDriftFull.setVisible(f_full);
        spDriftFront.setVisible( !f_full );
        spDriftGrow.setVisible( f_front );
        
        spDriftFull.setClipPercentageH(clip_ratio);
        spDriftGrow.setClipPercentageH(clip_ratio);
        spDriftFront.setClipPercentageH(clip_ratio); 
    }
    public void updateDriftUI( float max_speed, float speed, boolean accelerating ) {
    }
  
    public void updateGasCD( long now ) {
    	if ( gasStartTime > 0 ) {
    		long dt = now - gasStartTime;
    		// On expiry only the start time is cleared; the overlay keeps its last visibility and
    		// clip.
    		if (  dt >= gasCD) {
    			gasStartTime = -1;
    		} else {
    			gasAnimSprite.setVisible(true);
    			// The overlay shows the remaining fraction: 3500 ms into the 7000 ms cooldown
    			// gives 0.5.
    			float clip = (gasCD - dt) / (float)gasCD;
    			clip = Utils.clamp(0.0f, 1.0f, clip);
    			gasAnimSprite.setClipPercentageH(clip);
    		}
    	}
    }
    
    public void updateMissleCD( long now ) {
    	if ( missleStartTime > 0 ) {
    		long dt = now - missleStartTime;
    		// Same scheme as gas with a 3000 ms cooldown.
    		if (  dt >= missleCD ) {
    			missleStartTime = -1;
    		} else {
    			misslesAnimSprite.setVisible(true);
    			// For example, 1000 ms in gives (3000 - 1000) / 3000, about 0.67 of the mask still
    			// shown.
    			float clip = (missleCD - dt) / (float)missleCD;
    			clip = Utils.clamp(0.0f, 1.0f, clip);
    			misslesAnimSprite.setClipPercentageH(clip);
    		}
    	}
    }

    public void updateOnRaceEndFail() {
    	// Sends message 9 with 1 in the second argument for a lost race; updateOnRaceEndWin sends
    	// 0 there.
    	parent.sendMessage(9, 1, 0, null);
    }

    public void updateOnRaceEndWin() {
    	parent.sendMessage(9, 0, 0, null);
    }
    
    public void validateEntryEffect() {
        
    }
}
