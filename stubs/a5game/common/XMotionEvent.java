// Stand-in for the a5game framework (not available): a touch in game coordinates.
package a5game.common;

public class XMotionEvent {
	private int action;
	private float x, y;
	private int id;

	/** action: 0 down, 1 up, 2 move, 3 cancel (Android codes); id: pointer id */
	public XMotionEvent(int action, float x, float y, int id) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.id = id;
	}

	public int getAction() {
		return action;
	}

	public int getID() {
		return id;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
