package com.raldador.race.xui.gamestate;

import com.raldador.race.view.ComponentBase;

/**
 * Lets tests in other packages see the components a game state holds, newest first.
 */
public class XGSTestAccess {
	public static ComponentBase component(XGSGameStateBase state, int index) {
		return state.components.get(index);
	}
}
