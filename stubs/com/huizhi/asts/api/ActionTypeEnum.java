/*
 * Stand-in for the Huizhi analytics SDK's action types.
 */
package com.huizhi.asts.api;

public enum ActionTypeEnum {
	LOGIN
}
