// Stand-in for the a5game framework (not available): scales a node uniformly to a value.
package a5game.motion;

public class XScaleTo extends XMotionInterval {
	private float sx0, sy0, s;

	public XScaleTo(float d, float s) {
		super(d);
		this.s = s;
	}

	@Override
	void begin() {
		sx0 = target.scaleX;
		sy0 = target.scaleY;
	}

	@Override
	void update(float t) {
		target.setScaleX(sx0 + (s - sx0) * t);
		target.setScaleY(sy0 + (s - sy0) * t);
	}
}
