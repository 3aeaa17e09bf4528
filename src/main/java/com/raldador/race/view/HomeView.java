/*
 * Hosts the 3D car view inside the GL view and switches the UI controller between game states in
 * response to posted messages. setupScreen starts from an empty state and builds the car view only
 * once. When isGameTeach(8) holds, the view's callback posts either the queued next_msg or the
 * enter-home message. Otherwise setupScreen posts enter-select at once. Each handled message pairs
 * a controller state with a car view mode. Touches reach the car view only after the callback has
 * marked loading complete and while the view is in mode 1.
 */
package com.raldador.race.view;

import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.componements.JPCTCarView3D;
import com.raldador.race.data.UserData;
import com.raldador.race.xui.gamestate.XGSCombat;
import com.raldador.race.xui.gamestate.XGSEmpty;
import com.raldador.race.xui.gamestate.XGSFreeView;
import com.raldador.race.xui.gamestate.XGSHome;
import com.raldador.race.xui.gamestate.XGSSelect;
import com.raldador.race.xui.gamestate.XGSUpgrade;
import com.raldador.tools.Debug;

public class HomeView extends GameStateView {

	/**
	 * Created in setupScreen only when null and cleared in cleanUp, so each setupScreen after a
	 * cleanUp builds a new one; most message cases check it for null before use.
	 */
	JPCTCarView3D view = null;

	float x = -1;
	float y = -1;

	@Override
	protected void init() {

	}

	@Override
	public void cleanUp() {
		// Replaces the GL view's 3D view with null before the field is cleared, so the next
		// setupScreen builds and attaches a fresh one.
		glView.replaceView3D(null);
		view = null;
		super.cleanUp();
	}

	@Override
	protected void setupScreen() {
		// The empty state covers the time the 3D view is being built; the messages posted below or
		// from the callback replace it.
		uiView.getController().setGameState(new XGSEmpty(this));
		if (view == null) {

			view = new JPCTCarView3D(new Runnable() {
				@Override
				public void run() {
					// Only in this case does the callback choose the next state; otherwise
					// setupScreen has already posted enter-select.
					if (UserData.instance().isGameTeach(8)) {

						// The pending message takes priority over the default home state; clearing
						// it keeps it from being posted a second time.
						if (next_msg != null) {
							postMessage(next_msg);
							next_msg = null;
						} else {
							// go to home state
							postMessage(16777218);
						}
					}
					// Set on every path through the callback, which is what lets handleEvent start
					// forwarding touches.
					is_complete_loaded = true;
				}
			});
			glView.replaceView3D(view);

			// This state is posted straight away rather than from the callback.
			if (!UserData.instance().isGameTeach(8)) {
				// go to select state
				postMessage(16777219);
			}
		}

	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Returning true consumes the touch, so nothing underneath receives it while loading or
		// after cleanUp.
		if (!is_complete_loaded || view == null)
			return true;

		// only the free view mode takes touch input
		if (view.getViewMode() == 1) {
			return view.handleEvent(event);
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 16711681: // show car
			// arg1 carries the car index handed to selectCar.
			int index = msg.arg1;
			view.selectCar(index);
			break;
		case 16777217: // enter upgrade
			uiView.getController().setGameState(new XGSUpgrade(this));
			if (view != null) {
				// The user's stored car is selected before switching to mode 2, so the upgrade
				// screen shows that car.
				view.selectCar(UserData.instance().getSelectCar());
				view.changeMode(2);
			}
			break;
		case 16777218: // enter home
			if (view != null) {
				view.changeMode(0);
			}
			Debug.checkObject(this);
			Debug.checkObject(uiView);
			Debug.checkObject(uiView.getController());
			uiView.getController().setGameState(new XGSHome(this));
			break;
		case 16777219: // enter select
			uiView.getController().setGameState(new XGSSelect(this));
			break;
		case 16777220: // enter free view
			if (view != null) {
				view.changeMode(1);
				// Pushed over the current state rather than replacing it, so leave-free-view can
				// pop back; mode 1 is the one handleEvent forwards touches in.
				uiView.getController().pushGameState(new XGSFreeView(this));
			}
			break;
		case 16777221: // leave free view
			if (view != null) {
				view.changeMode(0);
				// Pops only when the view exists, which matches the condition under which the push
				// was done.
				uiView.getController().popGameState();
			}
			break;
		case 16777222: // enter combat
			uiView.getController().setGameState(new XGSCombat(this));
			break;
		default:
			break;
		}
		// Returns false for every code, handled or not.
		return false;
	}

	@Override
	public void onXUISubStateChanged(int state) {

	}

	@Override
	public void onXUIButtonEvent(int buttonId) {

	}

	@Override
	public void onXUIInitialized() {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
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
	public void onCreate() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onStart() {
	}

}
