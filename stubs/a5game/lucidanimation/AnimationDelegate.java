// Stand-in for the a5game framework (not available): told when a frame animation reaches its end.
package a5game.lucidanimation;

public interface AnimationDelegate {
	void onAnimationFinish(AnimationElement e);
}
