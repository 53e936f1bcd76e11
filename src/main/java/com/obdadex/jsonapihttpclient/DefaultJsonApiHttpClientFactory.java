/*
 * Factory that builds DefaultJsonApiHttpClient instances, with an optional trust store, client key
 * store and key store password for HTTPS.
 */
package com.obdadex.jsonapihttpclient;

import com.obdadex.jsonapihttpclient.http.HasPassword;

import java.security.KeyStore;

public class DefaultJsonApiHttpClientFactory implements JsonApiHttpClientFactory {

	public JsonApiHttpClient create(String baseUrl) {
		return new DefaultJsonApiHttpClient(baseUrl);
	}

	public JsonApiHttpClient create(String baseUrl, KeyStore trustStore) {
		// Only a trust store is set, so HTTPS uses it without any client key store.
		return create(baseUrl, trustStore, null, null);
	}

	public JsonApiHttpClient create(String baseUrl, KeyStore trustStore, KeyStore keyStore, HasPassword keyStorePassword) {
		return new DefaultJsonApiHttpClient(baseUrl, trustStore, keyStore, keyStorePassword);
	}
}
