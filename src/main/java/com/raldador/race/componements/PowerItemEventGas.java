/*
 * Timed power-up whose stop hook ends the car's turbo effect before the base stop clears its
 * timer.
 */
package com.raldador.race.componements;

public class PowerItemEventGas extends PowerItemEvent {

	public PowerItemEventGas(CarModelGame carModel) {
		super(carModel);
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		car.stopTurboEffect();
		super.onStop();
	}
}
