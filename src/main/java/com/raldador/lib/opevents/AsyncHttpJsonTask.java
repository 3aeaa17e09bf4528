/*
 * Fetches one URL per startGet on a fresh thread and passes the whole body, decoded as UTF-8, to
 * the listener's onAsyncHttpJsonTaskFinished with the caller's taskId. Connecting and reading each
 * time out after TIMEOUT milliseconds.
 */
package com.raldador.lib.opevents;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one HTTP GET on its own thread and hands the reply body (null on any failure) to the
 * listener on the UI thread.
 */
public class AsyncHttpJsonTask {
	private static final int TIMEOUT = 10000;

	private LibOpEventsBase listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncHttpJsonTask(LibOpEventsBase listener) {
		this.listener = listener;
	}

	public void startGet(final int taskId, final String url, final String query) {
		new Thread() {
			@Override
			public void run() {
				// A null query sends the url as it is; otherwise the query is appended after "?"
				// without encoding.
				final String result = get(query == null ? url : url + "?" + query);
				// Posting through the main-looper handler makes the listener run on the UI thread,
				// although the fetch ran on this worker thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAsyncHttpJsonTaskFinished(taskId, result);
					}
				});
			}
		}.start();
	}

	private static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 gives null, as does any exception below, so the listener
			// only ever sees a body or null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1)
				out.write(buf, 0, len);
			in.close();
			return out.toString("utf-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
