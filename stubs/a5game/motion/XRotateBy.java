// Stand-in for the a5game framework (not available): turns a node by some degrees.
package a5game.motion;

public class XRotateBy extends XMotionInterval {
	private float r0, deg;

	public XRotateBy(float d, float degrees) {
		super(d);
		deg = degrees;
	}

	@Override
	void begin() {
		r0 = target.rotation;
	}

	@Override
	void update(float t) {
		target.rotation = r0 + deg * t;
	}
}
