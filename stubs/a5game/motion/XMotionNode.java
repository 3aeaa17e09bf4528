// Stand-in for the a5game framework (not available): the kind of object motions run on.
package a5game.motion;

public abstract class XMotionNode {
}
