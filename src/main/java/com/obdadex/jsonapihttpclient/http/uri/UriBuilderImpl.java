/*
 * Collects query parameters in insertion order and joins them onto a base URL, giving either a
 * java.net.URI or the bare query string. addParameter only appends to a list, and build and
 * buildQueryString read that list without clearing it, so both can be called repeatedly and later
 * additions appear in later results. Names and values are encoded only when a result is built.
 */
package com.obdadex.jsonapihttpclient.http.uri;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementacao de <code>UriBuilder</code>. Nao visivel ao cliente de
 * <code>UriBuilder</code> pois devera ser instanciado por um
 * <code>UriBuilderHome</code>.
 */
class UriBuilderImpl implements UriBuilder {

	private final String url;
	/**
	 * A list rather than a map, so repeated names are kept in order; adding a=1 then a=2 yields
	 * "a=1&a=2".
	 */
	private final List<NameValuePair> queryParams;

	public UriBuilderImpl(String url) {
		this.url = url;
		this.queryParams = new ArrayList<NameValuePair>();
	}

	@Override
	public void addParameter(String param, String value) {
		queryParams.add(new NameValuePair(param, value));
	}

	@Override
	public URI build() {
		try {
			if (queryParams.isEmpty()) {
				return new URI(url);
			}
			StringBuilder sb = new StringBuilder(url);
			// With a blank base URL no '?' is added, so the URI holds only the query, e.g. "x=1".
			if (!urlIsEmpty()) {
				sb.append("?");
			}
			sb.append(buildQueryString());
			return new URI(sb.toString());
		} catch (URISyntaxException e) {
			// Rethrows the checked syntax error unchecked, so callers need no try block.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public String buildQueryString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < queryParams.size(); i++) {
			NameValuePair nameValue = queryParams.get(i);
			if (i > 0) {
				sb.append("&");
			}
			sb.append(nameValue.getUrlEncodedName());
			sb.append("=");
			sb.append(nameValue.getUrlEncodedValue());
		}
		return sb.toString();
	}
	
	private boolean urlIsEmpty() {
		return url == null || url.trim().length() == 0;
	}

	private static class NameValuePair {
		public final String name;
		public final String value;

		public NameValuePair(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getUrlEncodedName() {
			return urlEncoded(name);
		}
		
		public String getUrlEncodedValue() {
			return urlEncoded(value);
		}

		private String urlEncoded(String val) {
			try {
				// Form encoding with null read as empty: a space becomes '+', "a&b" becomes
				// "a%26b", and a null value gives "name=".
				return URLEncoder.encode(val != null ? val : "", "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(val);
			}
		}

	}

}
