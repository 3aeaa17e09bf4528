/*
 * Stand-in for the KuGou game SDK's provider of per-order values (KuGou billing).
 */
package com.kugou.game.sdk.api.common;

public interface DynamicParamsProvider {
	String getRoleName();

	int getServerId();

	String createNewOrderId();

	String getExtension1();

	String getExtension2();
}
