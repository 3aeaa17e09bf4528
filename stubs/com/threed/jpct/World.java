// Stand-in for jPCT-AE's com.threed.jpct.World: holds the objects, the camera, the lights and the
// ambient light. Rendering draws nothing.
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;

public class World implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ArrayList<Object3D> objects = new ArrayList<Object3D>();
	final ArrayList<Light> lights = new ArrayList<Light>();
	private final Camera camera = new Camera();
	private final int[] ambient = new int[3];

	/**
	 * Returns the object's index in the list, which shifts when an earlier object is removed,
	 * while jPCT-AE returns the object's ID.
	 */
	public int addObject(Object3D obj) {
		if (!objects.contains(obj))
			objects.add(obj);
		return objects.indexOf(obj);
	}

	public void removeObject(Object3D obj) {
		objects.remove(obj);
	}

	public void removeAll() {
		objects.clear();
		lights.clear();
	}

	public Camera getCamera() {
		return camera;
	}

	public void setAmbientLight(int r, int g, int b) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
	}

	public void compileAllObjects() {
		for (Object3D o : objects)
			o.compile();
	}

	public void renderScene(FrameBuffer fb) {
	}

	public void draw(FrameBuffer fb) {
	}
}
