// Stand-in for jPCT-AE's com.threed.jpct.GLSLShader: keeps its sources and uniforms, compiles
// nothing.
package com.threed.jpct;

import java.util.HashMap;

public class GLSLShader {
	private final String vertexSource, fragmentSource;
	private final HashMap<String, Object> uniforms = new HashMap<String, Object>();

	public GLSLShader(String vertexSource, String fragmentSource) {
		this.vertexSource = vertexSource;
		this.fragmentSource = fragmentSource;
	}

	public void setStaticUniform(String name, float value) {
		uniforms.put(name, value);
	}

	public void setStaticUniform(String name, SimpleVector value) {
		uniforms.put(name, new SimpleVector(value));
	}
}
