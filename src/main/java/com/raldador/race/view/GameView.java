/*
 * Runs a race. setupScreen shows the XGSLoadingGame screen and installs a JPCTGameView3D.
 * handleMessage then reacts to numbered events for loading, pausing, resuming, buying and using
 * items, tutorials, results, restarting and leaving. Message 4 replaces the loading UI with an
 * XGSGame and may first show a level story, and most later messages add a layer to that gameui and
 * pause or resume the 3D view around it. Touches and sensor readings go to the 3D view, sensor
 * readings only while it is not paused. onPause and the back key both go through message 5.
 */
package com.raldador.race.view;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;
import android.view.KeyEvent;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.GameBuyItemLayer;
import com.raldador.race.componements.GamePauseLayer;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.componements.ShowGameEndLayer;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.UserData;
import com.raldador.race.gameteach.GameTeachDrift;
import com.raldador.race.gameteach.GameTeachDriftStrip;
import com.raldador.race.gameteach.GameTeachGas;
import com.raldador.race.gameteach.GameTeachMissile;
import com.raldador.race.gameteach.GameTeachModelDestroy;
import com.raldador.race.gameteach.GameTeachModelKnockOut;
import com.raldador.race.gameteach.GameTeachOperation;
import com.raldador.race.gameteach.GameTeachShield;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.components.SummaryLayer;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.race.xui.gamestate.XGSLoadingGame;
import com.raldador.tools.ConfigUtils;

public class GameView extends GameStateView {
	JPCTGameView3D view = null;
	XGSLoadingGame loading = null;
	XGSGame gameui = null;
	/**
	 * A copy of the result message, kept so the story callback can resend it after the level-0
	 * story ends.
	 */
	Message rec_msg;
	
	public GameView(){
		// Construction stores the come-from flag in UserData, and the no-argument form resets it
		// to 0.
		UserData.instance().setComeFromFlag(0);
	}
	
	public GameView(int comefrom){
		UserData.instance().setComeFromFlag(comefrom);
	}
	
	@Override
	protected void setupScreen() {
		loading = new XGSLoadingGame(this);
		ConfigUtils.synInit();
		uiView.getController().setGameState(loading);
		
		view = new JPCTGameView3D(this);
		glView.replaceView3D(view);
		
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
		// 暂停游戏
		sendMessage(5, 0, 0, null);
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void cleanUp() {
		// The engine sound is stopped after the 3D view is detached and before the base class
		// clears glView.
		glView.replaceView3D(null);
		view = null;
		loading = null;
		gameui = null;
		SoundManager.instance().stopEngine();
		super.cleanUp();
	}
	
	@Override
	public boolean handleEvent(XMotionEvent me){
		if(view != null
				&& view.handleTouchEvent(me)){
			return true;
		}
		return super.handleEvent(me);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		int type = msg.what;
		int arg1 = msg.arg1;
		Object obj = msg.obj;
		// 加载进度
		if (type == 3) {
			loading.setProgress(arg1);
		// 加载完成
		} else if (type == 4) {
			// When loading is done, gameui replaces the loading state before the story decision is
			// made.
			gameui = new XGSGame(this, true);
			uiView.getController().changeGamestate(gameui);
			int temp_level = UserData.instance().getCurrentLevel();
			// A level score below 1 makes the code try the level's story. addStory(true) marks the
			// story as showing, and the listener calls addStory(false) when it closes. Every other
			// path calls addStory(false) at once.
			if(UserData.instance().getLevelScore(temp_level) < 1){
				StoryLayer layer = StoryLayer.create(UserData.instance().getCurrentLevel(),new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						view.addStory(false);
					}
				});
				if(layer != null){
					gameui.addComponent(layer);				
					view.addStory(true);
				}
				else{
					view.addStory(false);
				}
			}
			else{
				view.addStory(false);
			}
		// 暂停
		} else if (type == 5) {
			// Pausing needs a 3D view that is racing and not paused, plus a gameui to hold the
			// pause layer; otherwise message 5 does nothing.
			if (view != null 
					&& !view.isPaused()
					&& view.isStatusRacing() 
					&& gameui != null) {
				view.pause();
				GamePauseLayer layer = new GamePauseLayer(this);
				gameui.addComponent(layer);
			}
		// 恢复
		} else if (type == 6) {
			view.resume();
		}
		// 切换操控模式
		else if(type == 12){
			GameSettings set = GameSettings.instance();
			// Switches between control modes 1 and 2, with any mode other than 2 becoming 2, and
			// then pushes the new mode to the 3D view's UI.
			if(set.getControlMode() == 2){
				set.setControlMode(1);
			}
			else{
				set.setControlMode(2);
			}
			view.getUI().onSettingControlModeChanged(set.getControlMode());
		}
		// 购买道具
		else if(type == 7){
			// arg1 is handed to GameBuyItemLayer. Message 11 later resumes the view and uses the
			// item whose id is in arg1.
			view.pause();			
			GameBuyItemLayer layer = new GameBuyItemLayer(this, arg1);
			gameui.addComponent(layer);
		}
		// 返回主界面
		else if (type == 8) {
			HomeView to = new HomeView();
			// When the current level is 1000 or more, the home view is given message 16777222
			// through addNextMessage, which records it without sending it.
			if(UserData.instance().getCurrentLevel() >= 1000){
				to.addNextMessage(16777222, 0, 0, null);
			}
			RaceActivity.getInstance().changeGameState(to);
		// 显示比赛结束
		} else if (type == 9) {
			ShowGameEndLayer layer = new ShowGameEndLayer(arg1);
			gameui.addComponent(layer);
			SoundManager.instance().stopEngine();
		}			
		// 使用道具
		else if(type == 11){
			view.resume();
			view.usePowerItem(arg1);
		}
		// 显示教学
		else if(type == 10){
			view.pause();
			// Cases 0 to 7 each add a tutorial layer whose listener resumes the view, and cases 1,
			// 2 and 7 first grant one item of type 0, 1 or 2. Any other arg1 adds no layer, yet
			// the view stays paused.
			switch(arg1){
			case 0:{				
				GameTeachOperation layer = new GameTeachOperation(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			case 1:{
				GameTeachMissile layer = new GameTeachMissile(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						UserData.instance().addItem(0, 1);
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			case 2:{
				GameTeachGas layer = new GameTeachGas(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						UserData.instance().addItem(1, 1);
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			case 3:{
				GameTeachDrift layer = new GameTeachDrift(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			case 4:{
				GameTeachModelKnockOut layer = new GameTeachModelKnockOut(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			case 5:{
				GameTeachModelDestroy layer = new GameTeachModelDestroy(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			case 6:{
				GameTeachDriftStrip layer = new GameTeachDriftStrip(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			case 7:{
				GameTeachShield layer = new GameTeachShield(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent e) {
						UserData.instance().addItem(2, 1);
						view.resume();
					}
				});
				gameui.addComponent(layer);
			}
				break;
			}
			//抬起所有触点，清理触摸状态
			for(int i = 0; i < 11;++i){
				// This touch reset runs after every case, including an unknown arg1.
				view.handleTouchEvent(new XMotionEvent(3, 0, 0, i));
			}
		}
		// 显示比赛结果
		else if(type == 1){
			if(gameui != null){
				final GameResult r = (GameResult)obj;
				// The level-0 story is shown only for rank 1 or better when teach flag 15 is
				// unset. The flag is set once the layer is added, so the resent rec_msg takes the
				// result-layer path.
				if(r.level == 0
						&& r.rank <= 1
						&& !UserData.instance().isGameTeach(15)){
					rec_msg = new Message();
					rec_msg.what = type;
					rec_msg.obj = obj;
					StoryLayer layer = StoryLayer.create("data/story0_0_data.xd", new XActionListener(){
						@Override
						public void actionPerformed(XActionEvent e) {
							GameView.this.sendMessage(rec_msg);
						}
					},true);
					if(layer != null){
						gameui.addComponent(layer);
						UserData.instance().setGameTeach(15);
						UserData.instance().save();
					}
					else{
						// If the story layer can't be created, flag 15 is set and the saved
						// message is sent again at once, so it goes to the summary path.
						UserData.instance().setGameTeach(15);
						this.sendMessage(rec_msg);
					}
				}
				else{
					// Result layers are tried in turn, GoldTimes10 and then BeyondLayer; the first
					// create that returns non-null is shown, and SummaryLayer is the fallback.
					GoldTimes10 layer = GoldTimes10.Create(r);
					if(layer != null){
						gameui.addComponent(layer);
					}
					else{
						BeyondLayer beyond = BeyondLayer.create(r);
						if(beyond != null){
							gameui.addComponent(beyond);
						}
						else{							
							gameui.addComponent(new SummaryLayer(r));
						}
					}
				}
			}
			// The engine sound is stopped even when gameui is null.
			SoundManager.instance().stopEngine();
		}
		// 重新开始
		else if(type == 2){
			// Restart replaces this state with a fresh GameView, whose constructor resets the
			// come-from flag to 0.
			RaceActivity.getInstance().changeGameState(new GameView());
		}
		// UI暂停
		else if(type == 13){
			// UI pause is skipped when the 3D view is missing or already paused; message 14
			// resumes the UI with no such check.
			if (view != null && !view.isPaused()) {
				uiView.getController().pause();
			}
		}
		// UI恢复
		else if(type == 14){
			uiView.getController().resume();
		}
		// Unlike CGView, every message, known or not, is reported as handled.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always takes the pause path and is consumed, instead of going to the UI
			// controller as in the base class.
			sendMessage(5, 0, 0, null);
			return true;
		}
		return false;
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
		// Sensor input is ignored while the race is paused.
		if(view != null && !view.isPaused()){
			view.onSensorChanged(event);
		}
	}
}
