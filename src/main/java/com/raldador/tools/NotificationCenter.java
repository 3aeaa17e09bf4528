/*
 * Dispatches named notifications to listeners through a lazily created shared instance, keeping
 * one ordered listener list per name. Listeners run in registration order. Removing the last
 * listener leaves the name mapped to null, which post and regNotify treat like a name that was
 * never registered.
 */
package com.raldador.tools;

import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NotificationCenter {
	
	private static NotificationCenter g_instance = null;
	
	private HashMap<String, ArrayList<NotifyInterface>> noti_map = new HashMap<String, ArrayList<NotifyInterface>>();
	
	public static NotificationCenter sharedNotificationCenter() {
		if (g_instance == null) {
			g_instance = new NotificationCenter();
		}
		return g_instance;
	}
	
	public void post(String name){
		post( name, new Message());
	}
	
	// 依次通知，直到某个接收者返回 true
	public void post(String name, Message msg) {
		
		ArrayList<NotifyInterface> noti = noti_map.get(name);
		
		if (noti == null) {
			return;
		}
		
		Iterator<NotifyInterface> it = noti.iterator();
		boolean over = false;
		
		// Stops at the first listener that returns true: with A, B and C registered and B
		// returning true, C never receives the message.
		while (it.hasNext() && !over) {
			over = it.next().onNotify(name, msg);
		}
	}
	
	public boolean regNotify(String name, NotifyInterface target) {
		
		if (target == null) {
			return false;
		}
		
		ArrayList<NotifyInterface> target_list = noti_map.get(name);
		
		if (target_list == null) {
			
			target_list = new ArrayList<NotifyInterface>();
			target_list.add(target);
			noti_map.put(name, target_list);
			
			return true;
		}
		
		// A listener already in the list is not added again, and the call returns false.
		if (!target_list.contains(target)) {
			
			target_list.add(target);
			
			return true;
		}
		
		return false;
	}
	
	public boolean unRegNotify(String name, NotifyInterface target) {
		
		ArrayList<NotifyInterface> target_list = noti_map.get(name);
		
		if (target_list == null) {
			return false;
		}
		
		boolean result = target_list.remove(target);
		if (target_list.isEmpty()) {
			noti_map.put(name, null);
		}
		return result;
	}
}
