package com.raldador.lib.userrecord;

/**
 * Receives player data downloaded from the maker's user-data server, which is not rebuilt.
 */
public interface GLibUserRecordCB {
}
