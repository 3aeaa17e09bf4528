package com.raldador.lib.menu;

import android.app.Activity;

import com.raldador.lib.community.GLibCommunity;

/**
 * A menu page a channel adds to the game, shown through its community.
 */
public abstract class GLibMenu {
	protected Activity activity;
	protected GLibCommunity community;

	protected GLibMenu(Activity activity, GLibCommunity community) {
		this.activity = activity;
		this.community = community;
	}
}
