/*
 * Builds a query string for each event and sends it as a plain GET on a single worker thread, so
 * reports go out one at a time in the order queued. The URL and a fixed head of game id, operator
 * and pay type are read once in the constructor, and report appends the event and its fields. The
 * response code is read but not used, and an IOException only logs. stopAllRequest drops pending
 * reports, while release stops the worker so that later report calls return at once.
 */
package com.raldador.lib.userrecord;

import android.app.Activity;
import android.util.Log;

import com.raldador.lib.enums.GLibActSubType;
import com.raldador.lib.enums.GLibActType;
import com.raldador.lib.enums.GLibOperate;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.util.CommUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 用户数据统计: reports runs, fees and level results, one GET each, in order on a background
 * thread, to glib_user_record_info_report_url (set to this machine, as the maker's server is not
 * rebuilt). A report that cannot be sent is dropped. The user-data store (upload/download) is
 * on the maker's server too and is not rebuilt.
 */
public class GLibUserRecordAPI {
	private final String url;
	private final String head;
	/**
	 * One thread and an unbounded queue, so reports never run in parallel and a slow server only
	 * lengthens the queue.
	 */
	private final ThreadPoolExecutor sender = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static GLibUserRecordAPI createInstance(Activity activity, GLibOperate op, GLibPayType payType) {
		return new GLibUserRecordAPI(activity, op, payType);
	}

	private GLibUserRecordAPI(Activity activity, GLibOperate op, GLibPayType payType) {
		String pkg = activity.getPackageName();
		url = activity.getString(CommUtils.getResString(pkg, "glib_user_record_info_report_url"));
		head = "game=" + encode(activity.getString(CommUtils.getResString(pkg, "glib_user_record_info_game_id")))
				+ "&op=" + op + "&pay=" + payType;
	}

	public void reportRun() {
		report("run");
	}

	public void reportRecordFee(int feeIndex, String feeName, int price, boolean isActivate, boolean paid) {
		report("fee&index=" + feeIndex + "&name=" + encode(feeName) + "&price=" + price + "&activate="
				+ isActivate + "&paid=" + paid);
	}

	public void reportRecordAct(GLibActType type, GLibActSubType subType, String name, String value) {
		report("act&type=" + type + "&sub=" + subType + "&name=" + encode(name) + "&value=" + encode(value));
	}

	public void uploadData(GLibUserRecordData data) {
	}

	public void downloadData(GLibUserRecordCB callback, String... fields) {
	}

	/**
	 * Drops the reports not sent yet.
	 */
	public void stopAllRequest() {
		sender.getQueue().clear();
	}

	public void release() {
		sender.shutdown();
	}

	private void report(String event) {
		// Checked because a shut-down executor rejects execute with an exception.
		if (sender.isShutdown())
			return;
		// Example: reportRecordFee(2, "a b", 600, false, true) sends
		// url?head&event=fee&index=2&name=a+b&price=600&activate=false&paid=true, since URLEncoder
		// turns a space into "+".
		final String request = url + "?" + head + "&event=" + event;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(request).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					// Sends the request and waits for the status line; the code itself is not
					// used.
					conn.getResponseCode();
					conn.disconnect();
				} catch (IOException e) {
					Log.w("GLib_UserRecord", "not sent: " + e);
				}
			}
		});
	}

	/**
	 * null becomes "", and UTF-8 is a charset every Java platform must support, so the catch
	 * cannot be reached.
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
