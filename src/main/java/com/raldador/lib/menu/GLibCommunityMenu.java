/*
 * Adds nothing to GLibMenu: it only passes the activity and community up to be stored.
 */
package com.raldador.lib.menu;

import android.app.Activity;

import com.raldador.lib.community.GLibCommunity;

/**
 * The channel's community page.
 */
public class GLibCommunityMenu extends GLibMenu {

	public GLibCommunityMenu(Activity activity, GLibCommunity community) {
		super(activity, community);
	}
}
