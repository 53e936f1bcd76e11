/*
 * Contract for creating a JSON API client from a base URL.
 */
package com.obdadex.jsonapihttpclient;

public interface JsonApiHttpClientFactory {

	public JsonApiHttpClient create(String baseUrl);
}
