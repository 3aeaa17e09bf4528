package com.raldador.lib.enums;

/**
 * 运营商 read from the SIM. OTHER has no carrier channel of its own.
 */
public enum GLibOperate {
	CM(GLibPayType.CM), CU(GLibPayType.CU), CT(GLibPayType.CT), OTHER(GLibPayType.MIX);

	private final GLibPayType payType;

	private GLibOperate(GLibPayType payType) {
		this.payType = payType;
	}

	public GLibPayType getPayType() {
		return payType;
	}
}
