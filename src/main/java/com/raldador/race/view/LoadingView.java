/*
 * Shows the loading game state. init sets the controller to it and marks loading complete at once,
 * so input is never held back. handleMessage ignores every message, and every lifecycle and sensor
 * callback is empty.
 */
package com.raldador.race.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.xui.gamestate.XGSLoading;

public class LoadingView extends GameStateView {

	@Override
	protected void init() {
		// Switching state happens in init rather than setupScreen, whose body is empty here.
		uiView.getController().setGameState(new XGSLoading(this));
		is_complete_loaded = true;
	}

	@Override
	public void cleanUp() {
		super.cleanUp();
	}

	@Override
	protected void setupScreen() {
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No message is handled in this state.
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
