// Stand-in for the a5game framework (not available): told when an XAnimationSprite's animation ends.
package a5game.motion;

public interface XAnimationSpriteDelegate {
	void onAnimationFinish(XAnimationSprite sprite);
}
