// Stand-in for jPCT-AE's com.threed.jpct.Mesh: the triangles of an Object3D (x,y,z,u,v per vertex).
package com.threed.jpct;

import java.io.Serializable;
import java.util.ArrayList;

public class Mesh implements Serializable {
	private static final long serialVersionUID = 1L;

	final ArrayList<float[]> vertices = new ArrayList<float[]>();

	public void compress() {
		vertices.trimToSize();
	}
}
