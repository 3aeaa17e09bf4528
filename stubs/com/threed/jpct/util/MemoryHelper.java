// Stand-in for jPCT-AE's com.threed.jpct.util.MemoryHelper.
package com.threed.jpct.util;

public class MemoryHelper {
	public static void compact() {
		System.gc();
	}
}
