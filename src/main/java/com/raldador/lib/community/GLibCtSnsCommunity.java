package com.raldador.lib.community;

import android.app.Activity;

/**
 * The China Telecom SNS game community.
 */
public class GLibCtSnsCommunity extends GLibCommunity {

	public GLibCtSnsCommunity(Activity activity) {
		super(activity);
	}
}
