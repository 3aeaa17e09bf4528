// Stand-in for jPCT-AE's com.threed.jpct.Camera: a position and three axes (right, down, looking
// direction) in world space.
package com.threed.jpct;

import java.io.Serializable;

public class Camera implements Serializable {
	private static final long serialVersionUID = 1L;

	/** moveCamera modes: 1 in, 2 out, 3 down, 4 up, 5 right, 6 left (7 and others: no move). */
	public static final int CAMERA_MOVEOUT = 2;

	private SimpleVector position = new SimpleVector();
	/** Rows 0..2: the camera's x (right), y (down) and z (looking) axes in world space. */
	private Matrix axes = new Matrix();
	private float fov = 1.25f;
	private float fovAngle;

	public void setPosition(SimpleVector v) {
		position.set(v);
	}

	public void setPosition(float x, float y, float z) {
		position.set(x, y, z);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(position);
	}

	public SimpleVector getDirection() {
		return axis(2);
	}

	private SimpleVector axis(int row) {
		return new SimpleVector(axes.mat[row][0], axes.mat[row][1], axes.mat[row][2]).normalize();
	}

	private void setAxes(SimpleVector x, SimpleVector y, SimpleVector z) {
		axes.setRow(0, x.x, x.y, x.z, 0);
		axes.setRow(1, y.x, y.y, y.z, 0);
		axes.setRow(2, z.x, z.y, z.z, 0);
	}

	public void moveCamera(int mode, float dist) {
		int row = mode <= 2 ? 2 : mode <= 4 ? 1 : 0;
		if (mode < 1 || mode > 6)
			return;
		SimpleVector d = axis(row);
		// MOVEIN, MOVEDOWN and MOVERIGHT go along the axis, the others against it.
		d.scalarMul(mode % 2 == 1 ? dist : -dist);
		position.add(d);
	}

	/** Turns the camera to look at target, keeping its y axis pointing down. */
	public void lookAt(SimpleVector target) {
		SimpleVector z = target.calcSub(position).normalize();
		if (z.length() == 0)
			return;
		SimpleVector x = new SimpleVector(0, 1, 0).calcCross(z).normalize();
		if (x.length() == 0)
			x = new SimpleVector(1, 0, 0);
		setAxes(x, z.calcCross(x), z);
	}

	/** Looks along the object's own z axis, with its own rotation only. */
	public void align(Object3D obj) {
		Matrix r = obj.getRotationMatrix();
		setAxes(new SimpleVector(r.mat[0][0], r.mat[0][1], r.mat[0][2]).normalize(),
				new SimpleVector(r.mat[1][0], r.mat[1][1], r.mat[1][2]).normalize(),
				new SimpleVector(r.mat[2][0], r.mat[2][1], r.mat[2][2]).normalize());
	}

	// Turns about the camera's own axes.
	public void rotateX(float w) {
		rotate(1, 2, w);
	}

	public void rotateY(float w) {
		rotate(0, 2, w);
	}

	public void rotateZ(float w) {
		rotate(0, 1, w);
	}

	private void rotate(int a, int b, float w) {
		Matrix m = new Matrix();
		m.rotate(a, b, w);
		m.matMul(axes);
		axes = m;
	}

	public void setFOV(float tanFov) {
		fov = tanFov;
	}

	public void setFovAngle(float angle) {
		fovAngle = angle;
	}
}
