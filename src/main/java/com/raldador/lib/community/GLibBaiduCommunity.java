/*
 * A community that overrides nothing, so every GLibCommunity default applies.
 */
package com.raldador.lib.community;

import android.app.Activity;

/**
 * The Baidu game community.
 */
public class GLibBaiduCommunity extends GLibCommunity {

	public GLibBaiduCommunity(Activity activity) {
		super(activity);
	}
}
