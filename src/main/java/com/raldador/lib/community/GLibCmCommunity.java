package com.raldador.lib.community;

import android.app.Activity;

/**
 * The China Mobile game community.
 */
public class GLibCmCommunity extends GLibCommunity {

	public GLibCmCommunity(Activity activity) {
		super(activity);
	}
}
