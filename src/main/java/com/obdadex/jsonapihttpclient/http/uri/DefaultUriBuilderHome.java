/*
 * Default factory that returns a new UriBuilderImpl for each base URL given.
 */
package com.obdadex.jsonapihttpclient.http.uri;

/**
 * Implementação padrão do <code>UriBuilderHome</code>
 */
public class DefaultUriBuilderHome implements UriBuilderHome {
	
	@Override
	public UriBuilder create(String url) {
		return new UriBuilderImpl(url);
	}

}
