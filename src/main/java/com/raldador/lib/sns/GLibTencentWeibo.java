package com.raldador.lib.sns;

import android.app.Activity;

/**
 * The Tencent Weibo channel.
 */
public class GLibTencentWeibo extends GLibSnsBase {

	public GLibTencentWeibo(Activity activity) {
		super(activity);
	}
}
