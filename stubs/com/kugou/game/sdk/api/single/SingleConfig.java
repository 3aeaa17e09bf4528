/*
 * Stand-in for the KuGou single-player SDK's settings (KuGou sign-in and billing).
 */
package com.kugou.game.sdk.api.single;

public class SingleConfig {
	private int merchantId;
	private int appId;
	private String appKey;
	private int gameId;
	private boolean supportForceUpdate;
	private String code;
	private int activityOrientation;

	public void setMerchantId(int merchantId) {
		this.merchantId = merchantId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setSupportForceUpdate(boolean supportForceUpdate) {
		this.supportForceUpdate = supportForceUpdate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setActivityOrientation(int activityOrientation) {
		this.activityOrientation = activityOrientation;
	}
}
