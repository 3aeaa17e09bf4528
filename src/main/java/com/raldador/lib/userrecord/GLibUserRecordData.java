package com.raldador.lib.userrecord;

/**
 * Player data kept on the maker's user-data server, which is not rebuilt.
 */
public class GLibUserRecordData {
}
