/*
 * Implements the JSON API client by prefixing each request path with a fixed base URL and letting
 * MiniHttpClient perform the exchange. Any non-null response body becomes an instance of the
 * caller's class through JsonDeserializer. HTTPS settings are fixed at construction, while cookies
 * live inside the MiniHttpClient, where they can be replaced, passed to a copy or captured in a
 * Memento.
 */
package com.obdadex.jsonapihttpclient;

import com.obdadex.jsonapihttpclient.http.HasPassword;
import com.obdadex.jsonapihttpclient.http.MiniHttpClient;
import com.obdadex.jsonapihttpclient.json.JsonDeserializer;

import java.io.Serializable;
import java.security.KeyStore;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

class DefaultJsonApiHttpClient implements JsonApiHttpClient {
	
	private static final String[] NO_QUERY_PARAMS = new String[0];

	private final String baseUrl;
	private final JsonDeserializer jsonDeserializer;
	private final MiniHttpClient miniHttpClient;
	private final KeyStore keyStore;
	private final HasPassword keyStorePassword;
	
	public DefaultJsonApiHttpClient(String baseUrl) {
		this(baseUrl, null, null, null, null);
	}
	
	public DefaultJsonApiHttpClient(String baseUrl, KeyStore trustStore, KeyStore keyStore, HasPassword keyStorePassword) {
		this(baseUrl, trustStore, keyStore, keyStorePassword, null);
	}

	/**
	 * All public constructors end here. HTTPS is set up on port 443 only when a trust store or key
	 * store is given. A non-null cookie store is placed in the HTTP context, where it takes
	 * precedence.
	 */
	private DefaultJsonApiHttpClient(String baseUrl, KeyStore trustStore, KeyStore keyStore, HasPassword keyStorePassword, CookieStore cookieStore) {
		this.baseUrl = baseUrl;
		this.keyStore = keyStore;
		this.keyStorePassword = keyStorePassword;
		jsonDeserializer = new JsonDeserializer();
		miniHttpClient = new MiniHttpClient(keyStore, keyStorePassword, trustStore, 443, null);
		if (cookieStore != null) {
			miniHttpClient.setNewCookieStore(cookieStore);
		}
	}

	public String getBaseUrl() {
		return baseUrl;
	}
	
	public <T> T get(Class<T> clazz, String path) {
		return get(clazz, path, NO_QUERY_PARAMS);
	}

	public <T> T get(Class<T> clazz, String path, String... queryParams) {
		// The path is joined by plain concatenation, so base "/api" and path "users" give
		// "/apiusers"; callers supply any slash.
		final String httpResponseString = miniHttpClient.get(baseUrl + path, queryParams);
		// A null string means the server answered 204, so there is nothing to deserialize.
		if (httpResponseString == null) {
			return null;
		}
		return jsonDeserializer.toObject(clazz, httpResponseString);
	}
	
	public <T> T post(Class<T> clazz, String path, String... postParams) {
		final String httpResponseString = miniHttpClient.post(baseUrl + path, postParams);
		if (httpResponseString == null) {
			return null;
		}
		return jsonDeserializer.toObject(clazz, httpResponseString);
	}

	public <T> T postWithQueryParams(Class<T> clazz, String path, String... queryParams) {
		final String httpResponseString = miniHttpClient.postWithQueryParams(baseUrl + path, queryParams);
		if (httpResponseString == null) {
			return null;
		}
		return jsonDeserializer.toObject(clazz, httpResponseString);
	}

	public <T> T postJson(Class<T> returnClass, String path, Object object) {
		final String httpResponseString = miniHttpClient.postJson(baseUrl + path, jsonDeserializer.toJson(object));
		if (httpResponseString == null) {
			return null;
		}
		return jsonDeserializer.toObject(returnClass, httpResponseString);
	}

	public void setNewCookieStore() {
		miniHttpClient.setNewCookieStore(new BasicCookieStore());
	}

	/**
	 * The copy gets its own MiniHttpClient with the same stores and password, and is handed the
	 * same cookie store object rather than a new one.
	 */
	public DefaultJsonApiHttpClient copy() {
		return new DefaultJsonApiHttpClient(baseUrl, miniHttpClient.getTruststore(), keyStore, keyStorePassword, miniHttpClient.getCookieStore());
	}

	public Serializable memento() {
		// Only the base URL, trust store and cookies are captured; the key store and its password
		// are not.
		return new Memento(baseUrl, miniHttpClient.getTruststore(), miniHttpClient.getCookieStore());
	}
}
