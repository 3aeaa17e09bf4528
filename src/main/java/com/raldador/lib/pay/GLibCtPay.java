/*
 * Passes GLibOperate.CT to GLibPay and overrides nothing, so pay always reports result 0.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * China Telecom billing.
 */
public class GLibCtPay extends GLibPay {

	public GLibCtPay(Activity activity) {
		super(activity, GLibOperate.CT);
	}
}
