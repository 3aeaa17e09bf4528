// Stand-in for the a5game framework (not available): a motion lasting a fixed number of seconds.
package a5game.motion;

public abstract class XMotionInterval extends XFiniteTimeMotion {
	float duration;
	float elapsed;

	XMotionInterval(float d) {
		duration = d;
	}

	@Override
	void start(XNode node) {
		super.start(node);
		elapsed = 0;
		begin();
	}

	@Override
	void step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
	}

	@Override
	boolean isDone() {
		return elapsed >= duration;
	}

	/** Takes the start values from the target. */
	void begin() {
	}

	/** Applies progress t in 0..1. */
	void update(float t) {
	}
}
