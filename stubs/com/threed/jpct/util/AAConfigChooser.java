// Stand-in for jPCT-AE's com.threed.jpct.util.AAConfigChooser: picks the first EGL config with a
// 16-bit depth buffer, without anti-aliasing.
package com.threed.jpct.util;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class AAConfigChooser implements GLSurfaceView.EGLConfigChooser {
	public AAConfigChooser(GLSurfaceView view) {
	}

	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] attr = { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		egl.eglChooseConfig(display, attr, configs, 1, new int[1]);
		return configs[0];
	}
}
