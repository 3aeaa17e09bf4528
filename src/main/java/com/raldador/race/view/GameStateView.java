/*
 * Abstract base for each screen state. initWithParam stores the activity, layout and the 2D and 3D
 * surfaces, then calls setupScreen and init, and cleanUp releases them. Messages reach
 * handleMessage in two ways: sendMessage calls it at once on the caller's thread while holding the
 * object's lock, and postMessage queues it on a Handler bound to the main looper. After cleanUp
 * the handler is null, so later posts are dropped silently. Touch events enter through handleEvent
 * and the back key through onKeyDown.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.tools.Debug;

/**
 * GameStateView
 * @brief 	    游戏状态视图基类
 */
public abstract class GameStateView implements Handler.Callback,
		SensorEventListener, KeyEvent.Callback, XUIEventListener {
	/**
	 * Stays -1 until setGameStateID is called.
	 */
	protected int game_state_id = -1;
	protected Activity activity = null;
	protected Handler handler = null;
	protected FrameLayout layout = null;
	protected RaceView2D uiView = null;
	protected JPCTSurfaceView glView = null;
	/**
	 * Subclasses set this at the end of setupScreen, and CGView checks it before handling any
	 * message.
	 */
	protected boolean is_complete_loaded = false;
	protected Message next_msg = null;
	
	public GameStateView() {
		// Binding to the main looper makes every posted message and runnable run on the UI thread,
		// whatever thread posts it.
		handler = new Handler(Looper.getMainLooper(), this);
	}

	/*
	 * 设置next msg message并没有发送
	 */
	public synchronized void addNextMessage(int type, int arg1, int arg2, Object obj){
		// This only records the message in next_msg, and a later call replaces the earlier one.
		next_msg = new Message();
		next_msg.what=type;
		next_msg.arg1=arg1;
		next_msg.arg2=arg2;	
		next_msg.obj=obj;
	}
	
	public void initWithParam(Activity act, FrameLayout layout, RaceView2D _ui_view,
			JPCTSurfaceView _gl_view) {
		this.activity = act;
		this.layout = layout;
		uiView = _ui_view;
		glView = _gl_view;
		// setupScreen runs after the fields are stored because subclasses use uiView and glView
		// inside it.
		setupScreen();
		init();
	}

	public void cleanUp() {
		handler = null;
		this.activity = null;
		this.layout = null;
		uiView = null;
		glView = null;
		// The shared texture cache is purged whenever a state is cleaned up.
		XTextureCache.getInstance().purgeTextureCache();
	}

	public int getGameStateID() {
		return game_state_id;
	}

	public void setGameStateID(int gs_id) {
		game_state_id = gs_id;
	}
	
	public boolean isCompleteLoaded(){
		return is_complete_loaded;
	}
	
	public void setCompleteLoaded(boolean _loaded){
		is_complete_loaded = _loaded;
	}
	
	public synchronized void sendMessage(int type, int arg1, int arg2, Object obj){
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = arg1;
		msg.arg2 = arg2;	
		msg.obj = obj;
		sendMessage(msg);
	}
	
	public boolean handleEvent(XMotionEvent e){
		return false;
	}
	
	public synchronized void sendMessage(Message msg){
		// Runs handleMessage immediately and synchronously; unlike postMessage, it still works
		// after cleanUp has set the handler to null.
		handleMessage(msg);
	}
	
	public void postMessage(int what){
		if(handler != null){
			handler.sendEmptyMessage(what);
		}
	}
	
	public void postMessage(Message msg) {
		if(handler != null){
			handler.sendMessage(msg);
		}
	}

	public void postMessage(Message msg, long delay) {
		if(handler != null){
			handler.sendMessageDelayed(msg, delay);
		}
	}

	public void postMessage(int what, long delay) {
		if(handler != null){
			handler.sendEmptyMessageDelayed(what, delay);
		}
	}

	public void postMessage(Runnable task) {
		if(handler != null){
			handler.post(task);
		}
	}

	public void postMessage(Runnable task, long delay) {
		if(handler != null){
			handler.postDelayed(task, delay);
		}
	}

	public synchronized RaceView2D getUIView2D() {
		return uiView;
	}
	
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is passed to the UI controller, whose result decides whether the key is
			// consumed.
			return uiView.getController().onBackKeyPressed();
		}
		return false;
	}
	
	@Override
	protected void finalize() throws Throwable {
		Debug.loge("RACE_CYCLE", "GAME_STATE:对象" + this + "已被销毁");
		super.finalize();
	}

	protected abstract void init();

	protected abstract void setupScreen();

	public abstract void onCreate();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStart();

	public abstract void onStop();

	public abstract void onDestroy();
}
