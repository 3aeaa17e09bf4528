// Stand-in for the a5game framework (not available): moves a node to a point.
package a5game.motion;

public class XMoveTo extends XMotionInterval {
	float x0, y0, dx, dy;
	private float x, y;

	public XMoveTo(float d, float x, float y) {
		super(d);
		this.x = x;
		this.y = y;
	}

	@Override
	void begin() {
		x0 = target.getPosX();
		y0 = target.getPosY();
		dx = x - x0;
		dy = y - y0;
	}

	@Override
	void update(float t) {
		target.setPos(x0 + dx * t, y0 + dy * t);
	}
}
