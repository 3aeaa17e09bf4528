/*
 * Passes GLibOperate.CU to GLibPay and overrides nothing, so pay always reports result 0.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * China Unicom billing.
 */
public class GLibCuPay extends GLibPay {

	public GLibCuPay(Activity activity) {
		super(activity, GLibOperate.CU);
	}
}
