/*
 * Adds nothing to GLibSnsBase, so send and auth do nothing.
 */
package com.raldador.lib.sns;

import android.app.Activity;

/**
 * The WeChat channel.
 */
public class GLibWeChat extends GLibSnsBase {

	public GLibWeChat(Activity activity) {
		super(activity);
	}
}
