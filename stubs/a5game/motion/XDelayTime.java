// Stand-in for the a5game framework (not available): waits.
package a5game.motion;

public class XDelayTime extends XMotionInterval {
	public XDelayTime(float d) {
		super(d);
	}
}
