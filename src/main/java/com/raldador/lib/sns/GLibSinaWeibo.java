package com.raldador.lib.sns;

import android.app.Activity;

/**
 * The Sina Weibo channel.
 */
public class GLibSinaWeibo extends GLibSnsBase {

	public GLibSinaWeibo(Activity activity) {
		super(activity);
	}
}
