/*
 * A community that overrides nothing, so every GLibCommunity default applies.
 */
package com.raldador.lib.community;

import android.app.Activity;

/**
 * The Duoku game community.
 */
public class GLibDuokuCommunity extends GLibCommunity {

	public GLibDuokuCommunity(Activity activity) {
		super(activity);
	}
}
