// Stand-in for the a5game framework (not available): one screen state driven by the game loop.
package a5game.client;

import a5game.common.XMotionEvent;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface A5GameState {
	void init();

	void cleanup();

	void cycle(float interval);

	void draw(Canvas canvas, Paint paint);

	boolean handleEvent(XMotionEvent event);

	void onStart();

	void onStop();
}
