/*
 * Stand-in for the KuGou single-player SDK platform (KuGou sign-in and billing). The SDK is not
 * in this build: nobody ever signs in, so there is no current user and no event is sent.
 */
package com.kugou.game.sdk.api.single;

import android.content.Context;

import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;

public class KGPlatform {

	public static void init(Context context, SingleConfig config, OnPlatformEventListener listener,
			DynamicParamsProvider provider) {
	}

	public static User getCurrentUser() {
		return null;
	}
}
