// Stand-in for the a5game framework (not available): runs motions one after another on the same node.
package a5game.motion;

public class XSequence extends XMotionInterval {
	private XMotion[] motions;
	private int cur;

	public XSequence(XFiniteTimeMotion[] motions) {
		super(0);
		this.motions = motions;
	}

	public XSequence(XMotion first, XMotion second) {
		super(0);
		motions = new XMotion[] { first, second };
	}

	@Override
	void start(XNode node) {
		target = node;
		cur = 0;
		if (motions.length > 0) {
			motions[0].start(node);
		}
	}

	@Override
	void step(float dt) {
		if (cur >= motions.length) {
			return;
		}
		XMotion m = motions[cur];
		m.step(dt);
		if (m.isDone()) {
			cur++;
			if (cur < motions.length) {
				motions[cur].start(target);
			}
			if (m.delegate != null) {
				m.delegate.onMotionFinish(m, target);
			}
		}
	}

	@Override
	boolean isDone() {
		return cur >= motions.length;
	}
}
