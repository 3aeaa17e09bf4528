/*
 * Collects compile-time debug switches, a low-resolution device flag set by ScreenManager.init,
 * and logging hooks. loge, logd and logTime have empty bodies, so only logToServer and
 * checkObject's stack trace produce output.
 */
package com.raldador.tools;

import com.raldador.lib.GLib;
import com.raldador.race.pay.RaldadorPay;

public class Debug {
	
	public static final boolean FREE = false;
	public static final boolean FPS_SHOW = false;
	public static final boolean BUTTON_DEBUG = false;
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_FOR_VIEW = false;
	
    public static boolean LOW_DEVICES = false;			// 低分辨率设备标记

    public static void logTime(int time) {
    }
    
	public static void loge(String tag, String info) {
	}

    /**
     * Only reports when RaldadorPay.PAY_TYPE is 32. Otherwise the message is dropped.
     */
    public static void logToServer(String info) {
    	if(RaldadorPay.PAY_TYPE == 32){
    		GLib.GLibCommunity.reportEmigrated(info, 0, true);
    	}
    }
	
	public static void logd(String tag, String info) {
	}
	
	/**
	 * 快速检查指定对象是否为空，会输出异常堆栈以便调试
	 * @param obj
	 */
	public static void checkObject(Object obj) {
		if (obj == null) {
			// The exception is created only to capture the current stack, so the printed trace
			// shows where the null object was passed in.
			Exception e = new Exception();
			loge("RACE_DEBUG", "指定对象为空");
			e.printStackTrace();
		}
	}
}
