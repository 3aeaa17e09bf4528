// Stand-in for jPCT-AE's com.threed.jpct.SimpleVector: a mutable 3D vector (y axis points down).
package com.threed.jpct;

import java.io.Serializable;

public class SimpleVector implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final SimpleVector ORIGIN = new SimpleVector();

	public float x, y, z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		set(x, y, z);
	}

	public SimpleVector(double x, double y, double z) {
		set((float) x, (float) y, (float) z);
	}

	public SimpleVector(SimpleVector v) {
		set(v);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	public void sub(SimpleVector v) {
		set(x - v.x, y - v.y, z - v.z);
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	/**
	 * Package-private here, while jPCT-AE's calcCross is public; it gives this × v as a new
	 * vector.
	 */
	SimpleVector calcCross(SimpleVector v) {
		return new SimpleVector(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		return calcSub(v).length();
	}

	/** Returns a new vector of length 1; this one is left unchanged. */
	public SimpleVector normalize() {
		float l = length();
		SimpleVector r = new SimpleVector(this);
		if (l != 0)
			r.scalarMul(1 / l);
		return r;
	}

	public void scalarMul(float f) {
		set(x * f, y * f, z * f);
	}

	/** Transforms this point in place by m (row vector times matrix). */
	void matMul(Matrix m) {
		// jPCT-AE's matMul is public, but in this stub only classes of com.threed.jpct can call
		// it.
		float[][] a = m.mat;
		set(x * a[0][0] + y * a[1][0] + z * a[2][0] + a[3][0], x * a[0][1] + y * a[1][1] + z * a[2][1] + a[3][1],
				x * a[0][2] + y * a[1][2] + z * a[2][2] + a[3][2]);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector))
			return false;
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
