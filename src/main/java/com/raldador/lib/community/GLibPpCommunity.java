/*
 * A community overriding nothing, so every GLibCommunity default applies.
 */
package com.raldador.lib.community;

import android.app.Activity;

/**
 * The PP game community.
 */
public class GLibPpCommunity extends GLibCommunity {

	public GLibPpCommunity(Activity activity) {
		super(activity);
	}
}
