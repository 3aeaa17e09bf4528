package com.raldador.race.data;

/**
 * Time strings for the HUD digit strips, where ';' and '<' are the separator glyphs.
 */
public class UICV {
	/** "mm;ss<cc" */
	public static String formatTime(float seconds) {
		int cs = (int) (seconds * 100);
		return String.format("%02d;%02d<%02d", cs / 6000, cs / 100 % 60, cs % 100);
	}

	/** "ss<cc" */
	public static String formatTimeOther(float seconds) {
		int cs = (int) (seconds * 100);
		return String.format("%02d<%02d", cs / 100, cs % 100);
	}
}
