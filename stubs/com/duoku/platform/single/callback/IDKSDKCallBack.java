/*
 * Stand-in for the Duoku (Baidu single-player) SDK callback.
 */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
