// Stand-in for jPCT-AE's com.threed.jpct.Loader. Models are read as Wavefront OBJ text ("o" names
// an object, "v", "vt", and "f" with 1-based v/vt indices); the game's placeholder .ser models are
// written in that text too, so the serialized-object loaders read the same format.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Loader {
	public static String loadTextFile(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = is.read(buf)) > 0;)
				out.write(buf, 0, n);
			is.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object3D loadSerializedObject(InputStream is) {
		return loadSerializedObjectArray(is)[0];
	}

	/** Serialized objects come built (centre and rotation pivot set). */
	public static Object3D[] loadSerializedObjectArray(InputStream is) {
		Object3D[] objs = loadOBJ(is, null, 1);
		for (Object3D o : objs)
			o.build();
		return objs;
	}

	/** The material stream is not read: textures are set by name. */
	public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
		ArrayList<float[]> v = new ArrayList<float[]>();
		ArrayList<float[]> vt = new ArrayList<float[]>();
		ArrayList<Object3D> objs = new ArrayList<Object3D>();
		Object3D cur = null;
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(obj, "UTF-8"));
			for (String line; (line = r.readLine()) != null;) {
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("v")) {
					v.add(new float[] { Float.parseFloat(t[1]) * scale, Float.parseFloat(t[2]) * scale,
							Float.parseFloat(t[3]) * scale });
				} else if (t[0].equals("vt")) {
					vt.add(new float[] { Float.parseFloat(t[1]), Float.parseFloat(t[2]) });
				} else if (t[0].equals("o") || t[0].equals("g")) {
					cur = new Object3D(0);
					cur.setName(t.length > 1 ? t[1] : "");
					objs.add(cur);
				} else if (t[0].equals("f")) {
					if (cur == null) {
						cur = new Object3D(0);
						objs.add(cur);
					}
					for (int i = 2; i + 1 < t.length; i++)
						addTriangle(cur, v, vt, t[1], t[i], t[i + 1]);
				}
			}
			r.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return objs.toArray(new Object3D[objs.size()]);
	}

	private static void addTriangle(Object3D o, ArrayList<float[]> v, ArrayList<float[]> vt, String a, String b,
			String c) {
		float[] pa = corner(v, vt, a), pb = corner(v, vt, b), pc = corner(v, vt, c);
		o.addTriangle(new SimpleVector(pa[0], pa[1], pa[2]), pa[3], pa[4], new SimpleVector(pb[0], pb[1], pb[2]),
				pb[3], pb[4], new SimpleVector(pc[0], pc[1], pc[2]), pc[3], pc[4]);
	}

	private static float[] corner(ArrayList<float[]> v, ArrayList<float[]> vt, String ref) {
		String[] idx = ref.split("/");
		float[] p = v.get(Integer.parseInt(idx[0]) - 1);
		float[] uv = idx.length > 1 && idx[1].length() > 0 ? vt.get(Integer.parseInt(idx[1]) - 1) : new float[2];
		return new float[] { p[0], p[1], p[2], uv[0], uv[1] };
	}
}
