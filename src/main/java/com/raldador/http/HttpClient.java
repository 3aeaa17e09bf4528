/*
 * Runs requests one at a time, in the order they were queued, on a background thread that the
 * constructor starts. sendHttpResquest appends under the queue lock and wakes the worker. run
 * takes the head item, releases the lock and executes outside it, so callers can keep queuing
 * meanwhile. destroy clears the shared instance, ends the loop after any current request and wakes
 * a waiting worker.
 */
package com.raldador.http;

import com.raldador.tools.Debug;

import java.util.LinkedList;

public class HttpClient implements Runnable {
	// single instance
	static private HttpClient g_instance = null;
	// request queue
	private LinkedList<HttpRequest> request_queue = new LinkedList<HttpRequest>();

	// alive
	private boolean alive = true;

	public HttpClient() {
		alive = true;
		Thread t = new Thread(this);
		t.start();
	}

	public static HttpClient instance() {
		if (g_instance == null) {
			g_instance = new HttpClient();
		}
		return g_instance;
	}

	public void destroy() {
		g_instance = null;
		alive = false;
		synchronized (request_queue) {
			request_queue.notifyAll();
		}
	}

	@Override
	public void run() {
		while (alive) {
			HttpRequest request = null;
			synchronized (request_queue) {
				if (request_queue.isEmpty()) {
					try {
						Debug.logd("RACE_HTTP", "等待网络请求");
						request_queue.wait();
						Debug.logd("RACE_HTTP", "收到网络请求");
						// After a wake-up the loop goes round again and rereads the queue instead
						// of taking an item here, which also lets it see alive turned false.
						request = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Debug.logd("RACE_HTTP", "读取队列");
					request = request_queue.peekFirst();
					request_queue.removeFirst();
				}
			}
			if (request != null) {
				Debug.logd("RACE_HTTP", "执行Http请求");
				request.execute();
			}
		}
	}

	public void sendHttpResquest(HttpRequest http_request) {
		synchronized (request_queue) {
			Debug.logd("RACE_HTTP", "提交网络请求");
			request_queue.addLast(http_request);
			request_queue.notifyAll();
		}
	}
}
