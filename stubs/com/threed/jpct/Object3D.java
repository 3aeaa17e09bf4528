// Stand-in for jPCT-AE's com.threed.jpct.Object3D: a mesh with rotation (which holds the scale),
// translation and rotation pivot, and parents whose transforms apply after its own.
// Draws nothing.
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;

public class Object3D implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int TRANSPARENCY_MODE_ADD = 1;
	public static final int LIGHTING_NO_LIGHTS = 1;

	private static int nextId = 0;

	private Mesh mesh;
	private Matrix rotation = new Matrix();
	private float scale = 1;
	private SimpleVector translation = new SimpleVector();
	private SimpleVector pivot = new SimpleVector();
	private SimpleVector center = new SimpleVector();
	private ArrayList<Object3D> parents = new ArrayList<Object3D>();
	private String name = "object" + (nextId++);
	private boolean visible = true;
	private int transparency = -1;
	private int transparencyMode;
	private boolean culling = true;
	private boolean billboarding = false;
	private int lighting;
	private String texture;
	private Matrix textureMatrix;
	private GLSLShader shader;

	/**
	 * maxTriangles is ignored here, so the mesh takes any number of triangles, while in jPCT-AE it
	 * is the most the object may hold.
	 */
	public Object3D(int maxTriangles) {
		mesh = new Mesh();
	}

	/** A new object on the same mesh, with obj's centre and pivot and no transformation. */
	public Object3D(Object3D obj) {
		mesh = obj.mesh;
		center.set(obj.center);
		pivot.set(obj.pivot);
		texture = obj.texture;
	}

	public static Object3D createDummyObj() {
		return new Object3D(0);
	}

	/** A copy sharing the mesh, with the same transformation, name and states. */
	public Object3D cloneObject() {
		Object3D o = new Object3D(this);
		o.rotation = rotation.cloneMatrix();
		o.scale = scale;
		o.translation.set(translation);
		o.name = name;
		o.visible = visible;
		o.transparency = transparency;
		o.transparencyMode = transparencyMode;
		o.culling = culling;
		o.billboarding = billboarding;
		o.lighting = lighting;
		o.textureMatrix = textureMatrix;
		o.shader = shader;
		return o;
	}

	public Mesh getMesh() {
		return mesh;
	}

	public int addTriangle(SimpleVector a, float ua, float va, SimpleVector b, float ub, float vb, SimpleVector c,
			float uc, float vc) {
		mesh.vertices.add(new float[] { a.x, a.y, a.z, ua, va });
		mesh.vertices.add(new float[] { b.x, b.y, b.z, ub, vb });
		mesh.vertices.add(new float[] { c.x, c.y, c.z, uc, vc });
		return mesh.vertices.size() / 3 - 1;
	}

	/** Sets the centre to the middle of the mesh's bounds and puts the rotation pivot there. */
	public void build() {
		// Only the centre and rotation pivot are set here, while jPCT-AE's build also calculates
		// the normals and the bounding box.
		if (!mesh.vertices.isEmpty()) {
			float[] min = { Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE };
			float[] max = { -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
			for (float[] v : mesh.vertices)
				for (int i = 0; i < 3; i++) {
					min[i] = Math.min(min[i], v[i]);
					max[i] = Math.max(max[i], v[i]);
				}
			center.set((min[0] + max[0]) / 2, (min[1] + max[1]) / 2, (min[2] + max[2]) / 2);
		}
		pivot.set(center);
	}

	/**
	 * Empty here, while jPCT-AE's strip frees some of the object's data to save memory.
	 */
	public void strip() {
	}

	public void compile() {
	}

	public void enableLazyTransformations() {
	}

	public void translate(float x, float y, float z) {
		translation.set(translation.x + x, translation.y + y, translation.z + z);
	}

	public void translate(SimpleVector v) {
		translate(v.x, v.y, v.z);
	}

	public void clearTranslation() {
		translation.set(0, 0, 0);
	}

	public SimpleVector getTranslation() {
		return new SimpleVector(translation);
	}

	public SimpleVector getTranslation(SimpleVector toFill) {
		toFill.set(translation);
		return toFill;
	}

	/** Resets the rotation and the scale. */
	public void clearRotation() {
		rotation.setIdentity();
		scale = 1;
	}

	public void rotateX(float w) {
		rotation.rotateX(w);
	}

	public void rotateY(float w) {
		rotation.rotateY(w);
	}

	public void rotateZ(float w) {
		rotation.rotateZ(w);
	}

	/**
	 * Package-private here, as is getWorldTransformation, while jPCT-AE makes both public.
	 */
	Matrix getRotationMatrix() {
		return rotation;
	}

	public void setRotationPivot(SimpleVector v) {
		pivot.set(v);
	}

	public SimpleVector getRotationPivot() {
		return new SimpleVector(pivot);
	}

	public void setScale(float s) {
		if (s > 0)
			scale(s / scale);
	}

	public void scale(float f) {
		if (f <= 0)
			return;
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				rotation.mat[i][j] *= f;
		scale *= f;
	}

	public float getScale() {
		return scale;
	}

	/** Object space to world space: about the pivot rotate and scale, move, then the parent's. */
	Matrix getWorldTransformation() {
		Matrix m = new Matrix();
		m.translate(-pivot.x, -pivot.y, -pivot.z);
		m.matMul(rotation);
		m.translate(pivot.x + translation.x, pivot.y + translation.y, pivot.z + translation.z);
		if (!parents.isEmpty())
			m.matMul(parents.get(0).getWorldTransformation());
		return m;
	}

	public SimpleVector getTransformedCenter() {
		SimpleVector c = new SimpleVector(center);
		c.matMul(getWorldTransformation());
		return c;
	}

	public void addChild(Object3D child) {
		if (!child.parents.contains(this))
			child.parents.add(this);
	}

	public void removeChild(Object3D child) {
		child.parents.remove(this);
	}

	public void removeParent(Object3D parent) {
		parents.remove(parent);
	}

	public Object3D[] getParents() {
		return parents.toArray(new Object3D[parents.size()]);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getVisibility() {
		return visible;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public void setTransparency(int trans) {
		transparency = trans;
	}

	public void setTransparencyMode(int mode) {
		transparencyMode = mode;
	}

	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	public void setBillboarding(boolean billboarding) {
		this.billboarding = billboarding;
	}

	public void setLighting(int mode) {
		lighting = mode;
	}

	public void setTexture(String name) {
		texture = name;
	}

	public void setTextureMatrix(Matrix m) {
		textureMatrix = m;
	}

	public void setShader(GLSLShader shader) {
		this.shader = shader;
	}
}
