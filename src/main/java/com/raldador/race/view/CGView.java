/*
 * Plays a scripted cut-scene. setupScreen installs an XGSGame UI holding a loading layer and swaps
 * a JPCTCGView3D into the GL view, and the scene then advances through messages that arrive in
 * handleMessage. Message 3 updates the loading percentage, and message 4 removes that layer and
 * adds a skip button. Each CG_CAMERA code either adds a black-blink transition, opens a story
 * dialog or switches to GameView. Touch events reach the 3D view first and then the base class.
 * cleanUp detaches the 3D view before the base class clears the shared references.
 */
package com.raldador.race.view;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.CGBlinkBlack;
import com.raldador.race.componements.JPCTCGView3D;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.components.LittleLoadingLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.tools.ScreenManager;

/**
 * cg视图，播放cg动画及其剧情对话
 * */
public class CGView extends GameStateView {
	/**
	 * Codes 2000 to 2010 arrive as msg.what in handleMessage, and several of them are also passed
	 * into the CGBlinkBlack they create.
	 */
	public static final int CG_CAMERA_0 = 2000;
	public static final int CG_CAMERA_1 = 2001;
	public static final int CG_CAMERA_2 = 2002;
	public static final int CG_CAMERA_3 = 2003;
	public static final int CG_CAMERA_4 = 2004;
	public static final int CG_CAMERA_5 = 2005;
	public static final int CG_CAMERA_6 = 2006;
	public static final int CG_CAMERA_7 = 2007;
	public static final int CG_CAMERA_8 = 2008;
	public static final int CG_CAMERA_9 = 2009;
	public static final int CG_CAMERA_10= 2010;
	
	/**
	 * All three are created in setupScreen and cleared in cleanUp; handleMessage uses them freely,
	 * while handleEvent checks view for null.
	 */
	JPCTCGView3D view = null;
	LittleLoadingLayer loading = null;
	XGSGame gameui = null;
		
	public CGView(){
		
	}
	
	@Override
	protected void setupScreen() {
		// The loading layer is added to gameui before the 3D view is installed, so message 3 can
		// set its percentage as soon as is_complete_loaded becomes true.
		loading = new LittleLoadingLayer();
		gameui = new XGSGame(this, false);
		uiView.getController().setGameState(gameui);
		gameui.addComponent(loading);
		
		view = new JPCTCGView3D(this);
		glView.replaceView3D(view);
		
		// Until this flag is set, handleMessage ignores every message and returns false.
		is_complete_loaded = true;
	}

	@Override
	protected void init() {
		
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void cleanUp() {
		// The flag is cleared first so that handleMessage drops any message arriving during
		// teardown, when gameui and loading are already null.
		is_complete_loaded  = false;
		// The 3D view is detached here, before super.cleanUp sets glView to null.
		glView.replaceView3D(null);
		view = null;
		loading = null;
		gameui = null;
		super.cleanUp();
	}
	
	@Override
	public boolean handleMessage(Message msg){
		if(!isCompleteLoaded()){
			return false;
		}
		int type = msg.what;
		int param = msg.arg1;
		// 加载进度
		if(type == 3){
			loading.setPercent(param);
		}
		// 加载完成
		else if(type == 4){
			// Once loading finishes, the progress layer is removed and a skip component is added
			// on top with z-order 1000.
			loading.removeFromParent();
			
			// Anonymous component holding the skip button. Its handleEvent returns true for every
			// event, so any touch it receives is consumed whether or not it hits the button.
			ComponentBase tiaoguo = new ComponentBase(){
				XButtonGroup btn_group = null;
				
				@Override
				public void init()
				{
					super.init();
					
					XButton btn_tiaoguo = XButton.createImgsButton(ResDefine.StoryView.STORY_TIAOGUO_BTN);
					btn_tiaoguo.setPos(ScreenManager.sharedScreenManager().getRight()-btn_tiaoguo.getWidth(), 0);
					btn_tiaoguo.setActionListener(new XActionListener(){

						@Override
						public void actionPerformed(XActionEvent e) {
							// Clearing the group stops further touches from reaching the button
							// while the fade runs, so the state change is started only once.
							btn_group = null;
							// A black 854 by 480 rectangle starts at alpha 0 and fades to full
							// opacity over a duration of 0.5; the scene ends only when that motion
							// finishes.
							XColorRect rect = new XColorRect(0,0,854,480,0xff000000);
							addChild(rect);
							rect.setAlpha(0);
							XFadeTo ft = new XFadeTo(0.5f, 1);
							ft.setDelegate(new XMotionDelegate(){
								@Override
								public void onMotionFinish(XMotion m, XMotionNode node)
								{
									// This is the same exit as CG_CAMERA_5: stop the police sound,
									// set game-teach flag 8, save, and start a new GameView.
									SoundManager.instance().stopSound("sound/game_police.ogg");
									
									UserData.instance().setGameTeach(8);
									UserData.instance().save();
									RaceActivity.getInstance().changeGameState(new GameView());
								}
							});
							rect.runMotion(ft);
						}
						
					});
					addChild(btn_tiaoguo);
					
					btn_group = new XButtonGroup();
					btn_group.addButton(btn_tiaoguo);					
				}
				
				@Override
				public boolean handleEvent(XMotionEvent e)
				{
					if(this.btn_group != null)
						this.btn_group.handleEvent(e);

					return true;
				}
			};
			tiaoguo.init();
			tiaoguo.setzOrder(1000);
			gameui.addComponent(tiaoguo);
			tiaoguo.setzOrder(1000);
		}
		else if(type == CG_CAMERA_6){
			// CAMERA_6, 2 and 3 pass false as the blink's third argument, while 7, 1, 8, 4 and the
			// story callback for 0 pass true.
			CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_6, false);
			gameui.addComponent(new_blink);
		}
		else if (type == CG_CAMERA_0) {
			// The first story script is shown, and the CAMERA_0 blink is added only after its
			// listener fires. If create returns null, neither the dialog nor the blink appears.
			StoryLayer layer = StoryLayer.create("data/cg1_data.xd", new XActionListener(){
				@Override
				public void actionPerformed(XActionEvent e) {
					CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_0, true);
					gameui.addComponent(new_blink);
				}
			}, false);
			
			if (layer != null) {
				gameui.addComponent(layer);
			}
		}
		else if(type == CG_CAMERA_7){
			CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_7, true);
			gameui.addComponent(new_blink);
		}
		else if(type == CG_CAMERA_1){
			CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_1, true);
			gameui.addComponent(new_blink);
		}
		
		else if(type == CG_CAMERA_8){
			CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_8, true);
			gameui.addComponent(new_blink);
		}
		else if(type == CG_CAMERA_2){
			CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_2, false);
			gameui.addComponent(new_blink);
		}
		else if(type == CG_CAMERA_3){
			CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_3, false);
			gameui.addComponent(new_blink);
		}
		else if(type == CG_CAMERA_4){
			CGBlinkBlack new_blink = new CGBlinkBlack(view, CG_CAMERA_4, true);
			gameui.addComponent(new_blink);
		}
		else if(type == CG_CAMERA_5){
			// The cut-scene ends here without a skip, following the same steps as the skip
			// button's fade callback.
			SoundManager.instance().stopSound("sound/game_police.ogg");
			UserData.instance().setGameTeach(8);
			UserData.instance().save();
			RaceActivity.getInstance().changeGameState(new GameView());
		}
		else if (type == CG_CAMERA_9) {
			// The second story script has an empty listener, so closing it triggers nothing here.
			StoryLayer layer = StoryLayer.create("data/cg2_data.xd", new XActionListener(){
				@Override
				public void actionPerformed(XActionEvent e) {
				}
			}, false);
			
			if (layer != null) {
				gameui.addComponent(layer);
			}
		}
		// Every path returns false, including the messages that were handled.
		return false;
	}

	@Override
	public boolean handleEvent(XMotionEvent e){
		// The 3D view gets each touch first. The base handler, which returns false, is reached
		// only when the view is absent or declines the event.
		if (view != null && view.handleEvent(e)) {
			return true;
		}
		return super.handleEvent(e);
	}
	@Override
	public void onXUIInitialized() {
		
	}
	
	@Override
	public void onXUIButtonEvent(int btn_id) {
		
	}
	
	@Override
	public void onXUISubStateChanged(int new_sub_state) {
		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}
}
