/*
 * A community that overrides nothing, so every GLibCommunity default applies.
 */
package com.raldador.lib.community;

import android.app.Activity;

/**
 * The KuGou game community.
 */
public class GLibKuGouCommunity extends GLibCommunity {

	public GLibKuGouCommunity(Activity activity) {
		super(activity);
	}
}
