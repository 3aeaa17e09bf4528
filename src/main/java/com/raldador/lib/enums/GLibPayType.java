package com.raldador.lib.enums;

/**
 * 支付方式. Codes 1 (CM) and 6 (MM) are the two China Mobile channels that the cumt server
 * chooses between; MIX means the channel is picked at start from the operator.
 */
public enum GLibPayType {
	CM(1), CU(2), CT(3), CTE(4), MMW(5), MM(6), QQ(7), BAIDU(8), UC(9), MIX(10);

	private final int type;

	private GLibPayType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	/**
	 * Returns null for a code that names no pay type.
	 */
	public static GLibPayType parse(int type) {
		for (GLibPayType t : values()) {
			if (t.type == type)
				return t;
		}
		return null;
	}
}
