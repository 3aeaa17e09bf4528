// Stand-in for the a5game framework (not available): a 2D vector.
package a5game.common;

public class XPoint {
	public float x, y;

	public XPoint() {
	}

	public XPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getLength() {
		return (float) Math.sqrt(x * x + y * y);
	}

	/** radians */
	public float getAngle() {
		return (float) Math.atan2(y, x);
	}

	public void normalize() {
		float l = getLength();
		if (l != 0) {
			x /= l;
			y /= l;
		}
	}
}
