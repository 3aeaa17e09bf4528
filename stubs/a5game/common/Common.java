// Stand-in for the a5game framework (not available): view metrics and the touch queue that the
// UI thread fills and the game loop drains.
package a5game.common;

import a5game.client.A5Game;

import java.util.LinkedList;

public class Common {
	public static int viewOffX, viewOffY;
	public static int viewWidth = 854, viewHeight = 480;
	public static int screenWidth = 854, screenHeight = 480;
	public static float viewScaleX = 1, viewScaleY = 1;

	private static A5Game game;
	private static final LinkedList<XMotionEvent> events = new LinkedList<XMotionEvent>();

	public static void setGame(A5Game g) {
		game = g;
	}

	public static void addMotionEvent(int action, float x, float y, int pointerId) {
		synchronized (events) {
			events.add(new XMotionEvent(action, x, y, pointerId));
		}
	}

	/** Always the same list; callers synchronise on it. */
	public static LinkedList<XMotionEvent> getEvents() {
		return events;
	}

	public static void clearEvent() {
		synchronized (events) {
			events.clear();
		}
	}

	/** Screen pixels to design coordinates. */
	public static float convertToGameX(float x) {
		return x / viewScaleX - viewOffX;
	}

	public static float convertToGameY(float y) {
		return y / viewScaleY - viewOffY;
	}
}
