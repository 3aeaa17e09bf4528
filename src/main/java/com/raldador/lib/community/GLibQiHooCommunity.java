/*
 * A community that overrides nothing, so every GLibCommunity default applies.
 */
package com.raldador.lib.community;

import android.app.Activity;

/**
 * The Qihoo game community.
 */
public class GLibQiHooCommunity extends GLibCommunity {

	public GLibQiHooCommunity(Activity activity) {
		super(activity);
	}
}
