package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * China Mobile MM market billing.
 */
public class GLibMmPay extends GLibPay {

	public GLibMmPay(Activity activity) {
		super(activity, GLibOperate.CM);
	}
}
