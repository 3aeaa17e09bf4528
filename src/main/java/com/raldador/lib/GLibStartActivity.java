package com.raldador.lib;

import android.app.Activity;

/**
 * The channel splash screen that starts the game; INIT_FLAG is 0 until it has run. The game
 * starts from its own activity, so it stays 0.
 */
public class GLibStartActivity extends Activity {
	public static int INIT_FLAG = 0;
}
