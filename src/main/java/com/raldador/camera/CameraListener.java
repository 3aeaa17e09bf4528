/*
 * Lets a caller learn when a camera action stops; onStop calls actionFinish with the action's
 * camera.
 */
package com.raldador.camera;

import com.threed.jpct.Camera;

public interface CameraListener {
	void actionFinish(Camera camera, CameraFiniteAction action);
}
