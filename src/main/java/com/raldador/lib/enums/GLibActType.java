package com.raldador.lib.enums;

/**
 * 用户行为类型 reported by GLibUserRecordAPI.reportRecordAct.
 */
public enum GLibActType {
	ACTTYPE_CHUANGGUAN
}
