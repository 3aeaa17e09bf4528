/*
 * Sends a purchase by fee index to GLib's payment call. When the result code is 1, it adds the
 * purchased goods to UserData and saves before calling onSuccess. Any other result goes straight
 * to onFaild. The singleton is created lazily under the class lock. getAbout assembles the game
 * info text from GLib's about fields.
 */
package com.raldador.race.pay;

import com.raldador.lib.GLib;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

/**
 * Game side of billing. Fees: 0-4 gold packs, 5 gold-mode ticket, 6 last-car pack, 7 gold x10,
 * 8 gift pack / treasure box. A paid fee first gets what no caller grants, then the callback.
 */
public class RaldadorPay {
	/** 各金币包的金币数与价格(元) */
	public static final int[] BUY_GOLD_COUNT = { 20000, 40000, 120000, 345000, 600000 };
	public static final int[] FEE_MONEY = { 2, 4, 10, 14, 20 };

	/** 渠道号, 32 时上报统计 */
	public static int PAY_TYPE = 0;

	private static RaldadorPay instance = null;

	public static synchronized RaldadorPay getInstance() {
		if (instance == null) {
			instance = new RaldadorPay();
		}
		return instance;
	}

	public void pay(int feeIndex, final RaldaDorPayCallback cb) {
		GLib.GLibPay.pay(feeIndex, new GLibPayCallback() {
			@Override
			public void onPayResult(int result, int feeIndex) {
				if (result == 1) {
					grant(feeIndex);
					cb.onSuccess(feeIndex);
				} else {
					cb.onFaild(feeIndex);
				}
			}
		});
	}

	private void grant(int feeIndex) {
		UserData ud = UserData.instance();
		// Indices 0 to 4 match BUY_GOLD_COUNT, so index 2 adds 120000 gold; any gold pack also
		// sets the first-charge award flag to 1.
		if (feeIndex < BUY_GOLD_COUNT.length) {
			ud.addGold(BUY_GOLD_COUNT[feeIndex]);
			ud.setCountValue(ResDefine.STORE.FIRST_CHARGE_AWARD, 1);
		} else if (feeIndex == 5) {
			ud.setCountValue(ResDefine.STORE.GOLD_MODE_TICKET,
					ud.getCountValue(ResDefine.STORE.GOLD_MODE_TICKET) + 1);
		} else if (feeIndex == 6) {
			ud.unlockCar(GameConfig.instance().carTypes.size() - 1);
		}
		// Any other index, such as 7 or 8, changes nothing here, but the data is still saved.
		ud.save();
	}

	public int getPayType() {
		return GLib.getPayType();
	}

	public String getAbout() {
		return "游戏名称：" + GLib.GLibAbout.getGameName()
				+ "\n游戏类型：" + GLib.GLibAbout.getGameType()
				+ "\n开发商：" + GLib.GLibAbout.getCompanyName()
				+ "\n版本：" + GLib.GLibAbout.getGameVersionName()
				+ "\n客服电话：" + GLib.GLibAbout.getServiceCallNumber()
				+ "\n客服邮箱：" + GLib.GLibAbout.getServiceMail()
				+ "\n" + GLib.GLibAbout.getDisClainmer();
	}
}
