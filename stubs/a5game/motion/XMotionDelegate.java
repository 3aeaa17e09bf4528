// Stand-in for the a5game framework (not available): told when a motion has ended.
package a5game.motion;

public interface XMotionDelegate {
	void onMotionFinish(XMotion motion, XMotionNode target);
}
