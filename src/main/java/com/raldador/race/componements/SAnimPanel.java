package com.raldador.race.componements;

import com.threed.jpct.FrameBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of HUD components; children are placed relative to the panel. A panel itself stands
 * where it is put on the screen, also inside another panel.
 */
public class SAnimPanel extends SAnimComponent {
	protected List<SAnimComponent> components = new ArrayList<SAnimComponent>();

	public SAnimPanel(int x, int y) {
		super(x, y);
	}

	@Override
	public int getWorldPosX() {
		return getPosX();
	}

	@Override
	public int getWorldPosY() {
		return getPosY();
	}

	public void addChild(SAnimComponent c) {
		c.parent = this;
		components.add(c);
	}

	@Override
	public boolean update(float dt) {
		boolean changed = super.update(dt);
		for (int i = 0; i < components.size(); i++) {
			if (components.get(i).update(dt)) {
				changed = true;
			}
		}
		return changed;
	}

	@Override
	public void draw(FrameBuffer g) {
		if (!visible) {
			return;
		}
		for (int i = 0; i < components.size(); i++) {
			SAnimComponent c = components.get(i);
			if (c.isVisible()) {
				c.draw(g);
			}
		}
	}
}
