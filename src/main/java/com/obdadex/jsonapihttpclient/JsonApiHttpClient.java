/*
 * Contract for a client that calls JSON endpoints relative to a base URL and returns deserialized
 * objects, plus cookie reset, copying and a serializable snapshot.
 */
package com.obdadex.jsonapihttpclient;

import java.io.Serializable;

public interface JsonApiHttpClient {
	
	public String getBaseUrl();
		
	public <T> T get(Class<T> clazz, String path, String... queryParams);
	
	public <T> T post(Class<T> clazz, String path, String... postParams);

	public <T> T postWithQueryParams(Class<T> clazz, String path, String... queryParams);

	public <T> T postJson(Class<T> returnClass, String path, Object object);

	public void setNewCookieStore();

	public JsonApiHttpClient copy();

	public Serializable memento();

}
