package com.raldador.lib;

/**
 * The channels' notices. No notice is posted in this build, so there is nothing to tear down.
 */
public class GLibNoticeControl {

	public static void Destroy() {
	}
}
