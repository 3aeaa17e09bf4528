package com.raldador.lib.enums;

/**
 * 闯关 result reported with GLibActType.ACTTYPE_CHUANGGUAN.
 */
public enum GLibActSubType {
	ACTSUBTYPE_CHUANGGUAN_PASS, ACTSUBTYPE_CHUANGGUAN_LOSE
}
