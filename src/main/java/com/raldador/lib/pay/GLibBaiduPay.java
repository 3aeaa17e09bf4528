/*
 * Passes GLibOperate.OTHER to GLibPay and overrides nothing, so pay always reports result 0.
 */
package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * Baidu billing.
 */
public class GLibBaiduPay extends GLibPay {

	public GLibBaiduPay(Activity activity) {
		super(activity, GLibOperate.OTHER);
	}
}
