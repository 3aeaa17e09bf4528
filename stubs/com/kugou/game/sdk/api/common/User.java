/*
 * Stand-in for the KuGou game SDK's signed-in user (KuGou sign-in).
 */
package com.kugou.game.sdk.api.common;

import java.io.Serializable;

public class User implements Serializable {
	private String userName;

	public String getUserName() {
		return userName;
	}
}
