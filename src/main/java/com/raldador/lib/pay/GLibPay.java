package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;

import com.raldador.lib.enums.GLibOperate;

/**
 * One billing channel, forwarded the activity's lifecycle. The channels' billing SDKs are not
 * in this build, so every channel reports each fee unpaid (result 0).
 */
public abstract class GLibPay {
	protected Activity activity;
	private final GLibOperate oper;

	protected GLibPay(Activity activity, GLibOperate oper) {
		this.activity = activity;
		this.oper = oper;
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void pay(int feeIndex, GLibPayCallback callback) {
		callback.onPayResult(0, feeIndex);
	}

	/**
	 * The operator that bills through this channel: 1 CM, 2 CU, 3 CT, 4 other.
	 */
	public int getOper() {
		return oper.ordinal() + 1;
	}

	public String getName() {
		return getClass().getSimpleName();
	}

	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}
}
