/*
 * Draws a speed trail behind a car as one mesh of four flat quads, placed from the car's offsets
 * and blended additively. The constructor builds the mesh, registers the trail textures and hides
 * it. play shows the mesh and sets the first texture. update then swaps textures on a fixed
 * interval until stop hides it again.
 */
package com.raldador.race.effects;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class CarSpeedTrailEffect extends Object3D {
	private static final long serialVersionUID = 1L;
	private static final float WIDTH = 2f;
	private static final float LENGTH = 3f;
	private static final float INTERVAL = 0.05f;
	
	private int textureIndex = 0;

	private float tick = 0;
	
	private boolean active;

	public CarSpeedTrailEffect(CarInfo carInfo) {
		// Eight is the triangle capacity: four quads of two triangles each.
		super(8);
		float x = carInfo.offset_x;
		float y = carInfo.offset_y;
		float z = carInfo.offset_z;
		
		// right
		float t = 1f;
		
		// The y and z offsets are negated. With offset (1, 0.5, 2) this quad spans x 0..2 at
		// height -0.5, and it runs from z -2 back to z -5.
		SimpleVector point1 = new SimpleVector(x - t, -y, -z - LENGTH);
		SimpleVector point2 = new SimpleVector(x - t, -y, -z);
		SimpleVector point3 = new SimpleVector(x + t, -y, -z);
		SimpleVector point4 = new SimpleVector(x + t, -y, -z - LENGTH);
		
		// Both triangles share the point3–point1 diagonal, so each quad corner keeps the same UV
		// in both triangles.
		addTriangle(point3, 1, 0, point2, 0, 0, point1, 0, 1);
		addTriangle(point3, 1, 0, point1, 0, 1, point4, 1, 1);

		// left
		point1 = new SimpleVector(-x - t, -y, -z - LENGTH);
		// This is the same horizontal quad mirrored across x = 0 by using -x.
		point2 = new SimpleVector(-x - t, -y, -z);
		point3 = new SimpleVector(-x + t, -y, -z);
		point4 = new SimpleVector(-x + t, -y, -z - LENGTH);
		addTriangle(point3, 1, 0, point2, 0, 0, point1, 0, 1);
		addTriangle(point3, 1, 0, point1, 0, 1, point4, 1, 1);
		

		// straight
		t = 0.9f;
		// These quads stand upright in the plane x, spanning 0.9 above and below -y, and reach
		// back 0.8 × LENGTH = 2.4.
		point1 = new SimpleVector(x, -y - t, -z - LENGTH * 0.8);
		point2 = new SimpleVector(x, -y + t, -z - LENGTH * 0.8);
		point3 = new SimpleVector(x, -y - t, -z);
		point4 = new SimpleVector(x, -y + t, -z);
		addTriangle(point4, 1, 0, point3, 0, 0, point1, 0, 1);
		addTriangle(point4, 1, 0, point1, 0, 1, point2, 1, 1);
		
		point1 = new SimpleVector(-x, -y - t, -z - LENGTH * 0.8);
		point2 = new SimpleVector(-x, -y + t, -z - LENGTH * 0.8);
		point3 = new SimpleVector(-x, -y - t, -z);
		point4 = new SimpleVector(-x, -y + t, -z);
		addTriangle(point4, 1, 0, point3, 0, 0, point1, 0, 1);
		addTriangle(point4, 1, 0, point1, 0, 1, point2, 1, 1);

		// Culling is off so the quads show from both sides, and additive mode brightens whatever
		// lies behind them.
		setTransparency(255);
		setCulling(false);
		setTransparencyMode(TRANSPARENCY_MODE_ADD);
		build();
		
		// Registering every trail texture here lets play and update select them by name later.
		for (String level : ResDefine.GameModel.EFFECT_TRAIL_LEVEL) {
			TextureCache3D.addTexture(level);
		}
		setVisibility(false);
		active = false;
	}
	
	public void play(int level) {
		setVisibility(true);
		active = true;
		tick = 0;
		textureIndex = 0;
		// The first texture is applied at once, so the trail is textured as soon as it becomes
		// visible.
		setTexture(ResDefine.GameModel.EFFECT_TRAIL_LEVEL[textureIndex]);
	}
	
	public void stop() {
		active = false;
		textureIndex = 0;
		setVisibility(false);
	}

	public void update(float tpf) {
		// Nothing happens while the effect is inactive or while there are no trail textures.
		if (ResDefine.GameModel.EFFECT_TRAIL_LEVEL == null ||
				ResDefine.GameModel.EFFECT_TRAIL_LEVEL.length == 0 ||
				!active) {
			return;
		}
		
		tick += tpf;
		// Resetting tick to 0 drops any overshoot. At tpf 0.016 a swap happens on every fourth
		// frame, when tick reaches 0.064.
		if (tick >= INTERVAL) {
			tick = 0.f;
			// The texture at the current index is applied before the index advances. After play,
			// the first swap re-applies entry 0, then entry 1, then 0, and so on.
			setTexture(ResDefine.GameModel.EFFECT_TRAIL_LEVEL[textureIndex]);
			
			textureIndex ++;
			// The index wraps at 2, so only the first two trail textures alternate.
			if (textureIndex >= 2) {
				textureIndex = 0;
			}
		}
	}	
}
