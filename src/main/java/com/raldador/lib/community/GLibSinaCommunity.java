/*
 * A community overriding nothing, so every GLibCommunity default applies.
 */
package com.raldador.lib.community;

import android.app.Activity;

/**
 * The Sina game community.
 */
public class GLibSinaCommunity extends GLibCommunity {

	public GLibSinaCommunity(Activity activity) {
		super(activity);
	}
}
