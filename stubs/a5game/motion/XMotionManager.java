// Stand-in for the a5game framework (not available): steps every running motion once a frame and tells the delegate when one ends.
package a5game.motion;

import java.util.ArrayList;

public class XMotionManager {
	private static final XMotionManager instance = new XMotionManager();
	private final ArrayList<XMotion> motions = new ArrayList<XMotion>();

	public static XMotionManager sharedActionManager() {
		return instance;
	}

	void add(XMotion m, XNode target) {
		synchronized (motions) {
			if (m.running) {
				motions.remove(m);
			}
			m.running = true;
			m.start(target);
			motions.add(m);
		}
	}

	/** Drops the node's motions without telling their delegates. */
	void removeAll(XNode target) {
		synchronized (motions) {
			for (int i = motions.size() - 1; i >= 0; i--) {
				XMotion m = motions.get(i);
				if (m.target == target) {
					m.running = false;
					motions.remove(i);
				}
			}
		}
	}

	/** dt in seconds */
	public void update(float dt) {
		XMotion[] list;
		synchronized (motions) {
			list = motions.toArray(new XMotion[motions.size()]);
		}
		for (XMotion m : list) {
			if (!m.running) {
				continue;
			}
			m.step(dt);
			if (m.isDone()) {
				synchronized (motions) {
					if (!m.running) {
						continue;
					}
					m.running = false;
					motions.remove(m);
				}
				if (m.delegate != null) {
					m.delegate.onMotionFinish(m, m.target);
				}
			}
		}
	}
}
