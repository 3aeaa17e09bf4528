// Stand-in for the a5game framework (not available): a motion that ends.
package a5game.motion;

public abstract class XFiniteTimeMotion extends XMotion {
}
