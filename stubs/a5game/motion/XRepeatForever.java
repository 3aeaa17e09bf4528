// Stand-in for the a5game framework (not available): restarts a motion each time it ends, never ending itself.
package a5game.motion;

public class XRepeatForever extends XMotion {
	private XMotionInterval inner;

	public XRepeatForever(XMotionInterval inner) {
		this.inner = inner;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		inner.start(node);
	}

	@Override
	void step(float dt) {
		inner.step(dt);
		if (inner.isDone()) {
			inner.start(target);
		}
	}

	@Override
	boolean isDone() {
		return false;
	}
}
