// Stand-in for the a5game framework (not available): a change of a node over time, run by XMotionManager.
package a5game.motion;

public abstract class XMotion {
	XMotionDelegate delegate;
	XNode target;
	int tag;
	/** true while registered with the manager */
	boolean running;

	public void setDelegate(XMotionDelegate d) {
		delegate = d;
	}

	public void setTag(int t) {
		tag = t;
	}

	/** (Re)starts on the node from its current state. */
	void start(XNode node) {
		target = node;
	}

	abstract void step(float dt);

	abstract boolean isDone();
}
