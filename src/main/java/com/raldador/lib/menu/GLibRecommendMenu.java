/*
 * Adds nothing to GLibMenu: it only passes the activity and community up to be stored.
 */
package com.raldador.lib.menu;

import android.app.Activity;

import com.raldador.lib.community.GLibCommunity;

/**
 * The channel's recommended games page.
 */
public class GLibRecommendMenu extends GLibMenu {

	public GLibRecommendMenu(Activity activity, GLibCommunity community) {
		super(activity, community);
	}
}
