package com.raldador.lib.pay;

import android.app.Activity;

import com.raldador.lib.enums.GLibOperate;

/**
 * China Mobile MM web billing.
 */
public class GLibMmwPay extends GLibPay {

	public GLibMmwPay(Activity activity) {
		super(activity, GLibOperate.CM);
	}
}
