package com.raldador.tools;

import android.os.Message;

/**
 * Receiver of a NotificationCenter broadcast; returning true stops the broadcast.
 */
public interface NotifyInterface {
	public boolean onNotify(String key, Message msg);
}
