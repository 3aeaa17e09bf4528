/*
 * Stand-in for the KuGou game SDK's platform event listener (KuGou sign-in events).
 */
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int event, Bundle data);
}
