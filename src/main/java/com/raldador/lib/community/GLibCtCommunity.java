package com.raldador.lib.community;

import android.app.Activity;

/**
 * The China Telecom game community.
 */
public class GLibCtCommunity extends GLibCommunity {

	public GLibCtCommunity(Activity activity) {
		super(activity);
	}
}
