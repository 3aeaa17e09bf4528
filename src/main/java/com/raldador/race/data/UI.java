package com.raldador.race.data;

import java.util.HashMap;

/**
 * HUD layout entries addressed by id: the place in the race UI atlas and the place on screen.
 */
public class UI {
	private static HashMap<Integer, BlitData> blits = new HashMap<Integer, BlitData>();

	static {
		// race notify panel and head of the main car (top), and of the vice car (bottom)
		blits.put(504, new BlitData(0, 0, 256, 64, 0, 110));
		blits.put(512, new BlitData(256, 0, 64, 64, 8, 110));
		blits.put(505, new BlitData(0, 64, 256, 64, 598, 180));
		blits.put(513, new BlitData(256, 64, 64, 64, 782, 180));
	}

	public static BlitData getBlit(int id) {
		return blits.get(id);
	}
}
