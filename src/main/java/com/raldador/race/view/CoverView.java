/*
 * Game state for the cover screen. setupScreen hands the UI controller a new XGSCover and marks
 * the state loaded at once, with no background loading. It returns false for every message, and
 * its lifecycle and sensor callbacks do nothing beyond the base class's cleanup.
 */
package com.raldador.race.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;

import com.raldador.race.xui.gamestate.XGSCover;

public class CoverView extends GameStateView {

	@Override
	protected void setupScreen() {
		uiView.getController().setGameState(new XGSCover(this));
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
		super.cleanUp();
	}
	
	@Override
	public boolean handleMessage(Message msg){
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
		
	}
}
