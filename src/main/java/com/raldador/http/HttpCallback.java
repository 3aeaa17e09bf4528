/*
 * Receives a finished HttpRequest; HttpRequest.execute calls it even when the request failed.
 */
package com.raldador.http;

public interface HttpCallback {
	public boolean httpCallback(HttpRequest request);
}
