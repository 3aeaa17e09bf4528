package com.raldador.lib.pay;

/**
 * What a channel shows on a pay screen drawn by the game. No channel here asks the game to draw
 * one (GLib.GLibPay.isNeedsDrawPayUi is false).
 */
public class GLibPayInfo {
}
