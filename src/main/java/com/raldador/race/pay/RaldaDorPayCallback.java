package com.raldador.race.pay;

/**
 * Result of RaldadorPay.pay for one fee index.
 */
public interface RaldaDorPayCallback {
	public void onSuccess(int feeIndex);

	public void onFaild(int feeIndex);
}
