package com.raldador.lib.sns;

/**
 * Told how a share or sign-in ended; no channel here reports one.
 */
public interface GLibSnsCallback {
}
