package com.raldador.lib.sns;

import android.app.Activity;

/**
 * One sharing channel of GLib.GLibSns. The weibo and WeChat SDKs are not in this build, so
 * nothing is sent and no account is signed in.
 */
public abstract class GLibSnsBase {
	protected Activity activity;

	protected GLibSnsBase(Activity activity) {
		this.activity = activity;
	}

	public void send(GLibSnsMsg msg, GLibSnsCallback callback) {
	}

	public void auth(GLibSnsCallback callback) {
	}
}
