package com.raldador.lib.pay;

public interface GLibPayCallback {
	/**
	 * result: 1 paid, 0 failed, 3 cancelled, 2 refused in airplane mode.
	 */
	void onPayResult(int result, int feeIndex);
}
