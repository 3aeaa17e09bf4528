// Stand-in for jPCT-AE's com.threed.jpct.Matrix: a 4x4 matrix for row vectors (v' = v * M),
// translation in row 3. Rotations are in radians; rotateY turns clockwise, rotateX/rotateZ
// counter-clockwise for positive angles.
package com.threed.jpct;

import java.io.Serializable;

public class Matrix implements Serializable {
	private static final long serialVersionUID = 1L;

	float[][] mat = new float[4][4];

	public Matrix() {
		setIdentity();
	}

	void setIdentity() {
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				mat[i][j] = i == j ? 1 : 0;
	}

	void setTo(Matrix m) {
		for (int i = 0; i < 4; i++)
			mat[i] = m.mat[i].clone();
	}

	Matrix cloneMatrix() {
		Matrix m = new Matrix();
		m.setTo(this);
		return m;
	}

	public void set(int row, int col, float value) {
		mat[row][col] = value;
	}

	public void setRow(int row, float a, float b, float c, float d) {
		mat[row] = new float[] { a, b, c, d };
	}

	public void translate(float x, float y, float z) {
		mat[3][0] += x;
		mat[3][1] += y;
		mat[3][2] += z;
	}

	/** this = this * m */
	void matMul(Matrix m) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				for (int k = 0; k < 4; k++)
					r[i][j] += mat[i][k] * m.mat[k][j];
		mat = r;
	}

	public void rotateX(float w) {
		Matrix m = new Matrix();
		m.rotate(1, 2, w);
		matMul(m);
	}

	public void rotateY(float w) {
		Matrix m = new Matrix();
		m.rotate(0, 2, w);
		matMul(m);
	}

	public void rotateZ(float w) {
		Matrix m = new Matrix();
		m.rotate(0, 1, w);
		matMul(m);
	}

	/** Makes this identity matrix turn axis a towards axis b by w (one pattern for all axes). */
	void rotate(int a, int b, float w) {
		float c = (float) Math.cos(w), s = (float) Math.sin(w);
		mat[a][a] = c;
		mat[a][b] = s;
		mat[b][a] = -s;
		mat[b][b] = c;
	}
}
