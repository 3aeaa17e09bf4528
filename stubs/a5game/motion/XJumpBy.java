// Stand-in for the a5game framework (not available): hops a node (up is -y) while moving it by an offset.
package a5game.motion;

public class XJumpBy extends XMotionInterval {
	private float x0, y0, dx, dy, height;
	private int jumps;

	public XJumpBy(float d, float dx, float dy, float height, int jumps) {
		super(d);
		this.dx = dx;
		this.dy = dy;
		this.height = height;
		this.jumps = jumps;
	}

	@Override
	void begin() {
		x0 = target.getPosX();
		y0 = target.getPosY();
	}

	@Override
	void update(float t) {
		float f = (t * jumps) % 1f;
		if (t >= 1) {
			f = 0;
		}
		target.setPos(x0 + dx * t, y0 + dy * t - height * 4 * f * (1 - f));
	}
}
