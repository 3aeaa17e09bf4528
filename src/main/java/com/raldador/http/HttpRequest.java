/*
 * Holds one GET request and performs it synchronously. execute fetches url with five-second
 * connect and read timeouts, then stores the body in content on HTTP 200 or an empty string on any
 * other status. The callback is called from a finally block, so it fires on exceptions too;
 * content then keeps its earlier value, null for a new request. HttpClient calls execute on its
 * worker thread, so the callback runs there.
 */
package com.raldador.http;

import com.raldador.tools.Debug;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {
	static final public int HTTP_GET = 1;
	static final public int HTTP_POST = 2;

	// URL
	public String url;
	// content
	public String content;

	// request type
	int type = 0;

	// callback
	protected HttpCallback callback = null;

	// time out value
	public float timeOut = 5.0f;

	private HttpRequest() {

	}

	/**
	 * Sets type to HTTP_GET; execute issues a GET.
	 */
	public static HttpRequest create(String url, HttpCallback _callback) {
		HttpRequest http_request = new HttpRequest();
		http_request.url = url;
		http_request.callback = _callback;
		http_request.type = HTTP_GET;
		return http_request;
	}

	public static HttpRequest createPost() {
		return null;
	}

	public void execute() {
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			Debug.logd("RACE_HTTP_REQUEST", "执行网络请求");
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds
			// which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(httpParameters);
			try {
				HttpGet request = new HttpGet(url);

				HttpResponse response = httpclient.execute(request);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					content = EntityUtils.toString(response.getEntity());
				} else {
					content = "";
				}
			} finally {
				// Shutting the connection manager down here releases the connection whatever the
				// outcome, before the callback runs.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (callback != null) {
				callback.httpCallback(this);
			}
		}
	}
}
