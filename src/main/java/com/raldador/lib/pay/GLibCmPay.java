/*
 * Passes GLibOperate.CM to GLibPay and overrides nothing, so pay always reports result 0.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * China Mobile game billing.
 */
public class GLibCmPay extends GLibPay {

	public GLibCmPay(Activity activity) {
		super(activity, GLibOperate.CM);
	}
}
