/*
 * Passes GLibOperate.CT like GLibCtPay; only getName, taken from the class name, tells them apart.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * China Telecom egame billing.
 */
public class GLibCtePay extends GLibPay {

	public GLibCtePay(Activity activity) {
		super(activity, GLibOperate.CT);
	}
}
