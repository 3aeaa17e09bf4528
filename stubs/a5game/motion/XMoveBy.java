// Stand-in for the a5game framework (not available): moves a node by an offset.
package a5game.motion;

public class XMoveBy extends XMotionInterval {
	private float x0, y0, dx, dy;

	public XMoveBy(float d, float dx, float dy) {
		super(d);
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	void begin() {
		x0 = target.getPosX();
		y0 = target.getPosY();
	}

	@Override
	void update(float t) {
		target.setPos(x0 + dx * t, y0 + dy * t);
	}
}
