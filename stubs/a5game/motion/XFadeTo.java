// Stand-in for the a5game framework (not available): fades a node to an alpha (0..1).
package a5game.motion;

public class XFadeTo extends XMotionInterval {
	private float from, to;

	public XFadeTo(float d, float alpha) {
		super(d);
		to = alpha;
	}

	@Override
	void begin() {
		from = target.alpha;
	}

	@Override
	void update(float t) {
		target.setAlpha(from + (to - from) * t);
	}
}
