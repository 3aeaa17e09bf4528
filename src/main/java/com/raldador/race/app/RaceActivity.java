/*
 * Runs the game in a fullscreen landscape window. A FrameLayout stacks a 3D surface view under a
 * 2D view, and one GameStateView at a time drives both. onCreate sets up the libraries and the
 * screen scaling, then builds the views; the loading state starts only when the 2D view calls back
 * onXUIInitialized. Lifecycle, key and accelerometer events go first to the GLib helpers, then to
 * the current state.
 */
package com.raldador.race.app;

import a5game.common.XTool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.raldador.jpct.JPCTSurfaceView;
import com.raldador.lib.GLib;
import com.raldador.race.data.G;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.CombatGame;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.ui.core.RaceView2D;
import com.raldador.race.ui.core.XUIEventListener;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.LoadingView;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

/**
 * 游戏主Activity: 3D视图(JPCTSurfaceView)上叠加2D视图(RaceView2D)，在各GameStateView之间切换
 */
public class RaceActivity extends Activity implements XUIEventListener, SensorEventListener {

	/**
	 * Set in onCreate; onDestroy clears it only while it still points to this activity, so an
	 * older instance being destroyed cannot wipe a newer one.
	 */
	private static RaceActivity instance = null;

	private FrameLayout layout = null;
	private RaceView2D view2D = null;
	private JPCTSurfaceView view3D = null;
	/**
	 * Null until the first state starts, which is why every forwarding method checks it; it is
	 * replaced only on the UI thread, in changeGameState.
	 */
	private GameStateView current = null;
	private SensorManager sensorManager = null;

	public static RaceActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		GLib.InitApplication(getApplication());
		Utils.attachActivity(this);
		Utils.setAppContext(getApplicationContext());

		// 横屏: 长边为宽
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The long side is always passed as the width, so a display reporting 480x854 in portrait
		// still becomes 854x480. The height is then locked to the 480 design height.
		ScreenManager.sharedScreenManager().init(Math.max(dm.widthPixels, dm.heightPixels),
				Math.min(dm.widthPixels, dm.heightPixels));
		ScreenManager.sharedScreenManager().lockHeight(G.DEFAULT_SCREEN_HEIGHT);

		// GLib.init must run before GLib.onCreate (initPay needs the operator)
		GLib.init(this);
		GLib.onCreate(this);
		UserData.instance().init(this);
		ConfigUtils.init();

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// The layout must exist before XTool.init, which receives it.
		layout = new FrameLayout(this);
		XTool.init(this, layout);
		// 争霸赛: 开局即向服务器询问赛季, 进入争霸赛时已知是否新赛季
		CombatGame.getInstance();
		// The 3D view is added before the 2D view, and a FrameLayout draws children in the order
		// they were added, so the 2D view is drawn over the 3D scene.
		view3D = new JPCTSurfaceView(this);
		layout.addView(view3D);
		// 2D视图创建好控制器后回调onXUIInitialized，再进入加载界面
		view2D = new RaceView2D(this, 0, this, 0);
		layout.addView(view2D);
		setContentView(layout);
	}

	/**
	 * 切换游戏视图，在UI线程中执行
	 */
	public void changeGameState(final GameStateView next) {
		// Posted to the UI thread so callers on other threads can switch states. The old state is
		// cleaned up before the new one is set and initialized, so the two are never live
		// together.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.cleanUp();
				}
				current = next;
				next.initWithParam(RaceActivity.this, layout, view2D, view3D);
			}
		});
	}

	public GameStateView getCurrentView() {
		return current;
	}

	/**
	 * 震动
	 * @param seconds 时长(秒)
	 */
	public void shake(float seconds) {
		// Converts seconds to milliseconds, truncating: 0.25 gives 250 ms.
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate((long) (seconds * 1000));
		}
	}

	@Override
	public void onXUIInitialized() {
		// This guard means only the first initialization starts the loading state, and a later
		// callback leaves a running state alone.
		if (current == null) {
			changeGameState(new LoadingView());
		}
	}

	@Override
	public void onXUIButtonEvent(int button_id) {
	}

	@Override
	public void onXUISubStateChanged(int state) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The current state gets the key first; when it returns true the key is consumed and the
		// default handling is skipped.
		if (current != null && current.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (current != null) {
			current.onSensorChanged(event);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		if (current != null) {
			current.onAccuracyChanged(sensor, accuracy);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		GLib.onStart();
		if (current != null) {
			current.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		GLib.onResume();
		view3D.onResume();
		// The listener is registered here and removed in onPause, so no accelerometer events
		// arrive while paused; on a device without an accelerometer the state simply gets none.
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
		SoundManager.instance().onResume();
		if (current != null) {
			current.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		GLib.onPause();
		view3D.onPause();
		sensorManager.unregisterListener(this);
		SoundManager.instance().pauseSound();
		if (current != null) {
			current.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		GLib.onStop();
		if (current != null) {
			current.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		if (current != null) {
			current.onDestroy();
		}
		// view2D is cleaned up only when its controller and that controller's game state both
		// exist.
		if (view2D.getController() != null && view2D.getController().getCurGameState() != null) {
			view2D.cleanup();
		}
		GLib.onDestroy();
		Utils.detachActivity(this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GLib.onActivityResult(requestCode, resultCode, data);
	}
}
