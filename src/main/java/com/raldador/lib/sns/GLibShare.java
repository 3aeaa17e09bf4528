/*
 * Adds nothing to GLibSnsBase, so send and auth do nothing.
 */
package com.raldador.lib.sns;

import android.app.Activity;

/**
 * The share channel.
 */
public class GLibShare extends GLibSnsBase {

	public GLibShare(Activity activity) {
		super(activity);
	}
}
