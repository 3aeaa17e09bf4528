package com.raldador.lib.enums;

/**
 * 发布渠道 (glib_game_info_for). The carrier stores bill through their own channel, the others
 * through MIX, which GLib.init resolves from the SIM operator.
 */
public enum GLibAppFor {
	CHINAMOBILE(GLibPayType.CM), CHINATELECOM(GLibPayType.CT), CHINATELECOM_SNS(GLibPayType.CTE),
	SINA(GLibPayType.MIX), DUOKOO(GLibPayType.MIX), BAIDU_MIX(GLibPayType.MIX), QIHOO(GLibPayType.MIX),
	KUGOU(GLibPayType.MIX), PP(GLibPayType.MIX), HUIZHIGAME(GLibPayType.MIX), OP(GLibPayType.MIX),
	THREESIXZERO(GLibPayType.MIX), HUAWEI(GLibPayType.MIX), BAIDUSTORE(GLibPayType.BAIDU), UC(GLibPayType.UC);

	private final GLibPayType payType;

	private GLibAppFor(GLibPayType payType) {
		this.payType = payType;
	}

	public GLibPayType getPayType() {
		return payType;
	}
}
