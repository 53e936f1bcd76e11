/*
 * Thin wrapper over Apache HttpClient that sends GET and POST requests and returns the response
 * body as a string. Every request runs through one shared HttpContext, which holds any replacement
 * cookie store. execute maps the status: 200 gives the body, 204 gives null and anything else
 * throws StatusCodeException. HTTPS is registered at construction only when a key store or trust
 * store is supplied.
 */
package com.obdadex.jsonapihttpclient.http;

import com.obdadex.jsonapihttpclient.http.uri.DefaultUriBuilderHome;
import com.obdadex.jsonapihttpclient.http.uri.UriBuilder;
import com.obdadex.jsonapihttpclient.http.uri.UriBuilderHome;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class MiniHttpClient {

	private static final String[] NO_QUERY_PARAMS = new String[0];

	private final UriBuilderHome uriBuilderHome;
	private final HttpClient httpClient;
	private final KeyStore truststore;
	private final HttpContext httpContext;

	/**
	 * No stores and port -1; HTTPS setup is skipped because both stores are null.
	 */
	public MiniHttpClient() {
		this(null, null, null, -1, null);
	}

	public MiniHttpClient(KeyStore keystore, HasPassword keystorePassword, KeyStore truststore, int httpsPort, CookieStore cookiestore) {
		this.truststore = truststore;
		uriBuilderHome = new DefaultUriBuilderHome();
		httpClient = new DefaultHttpClient();
		httpContext = new BasicHttpContext();
		
		// The context cookie store is set before HTTPS setup, and initHttpsIfNecessary may throw a
		// RuntimeException if the SSL factory cannot be built.
		initCookiestoreIfNecessary(cookiestore);
		initHttpsIfNecessary(keystore, keystorePassword, truststore, httpsPort);
		initCharset();
	}

	private Charset initCharset() {
		return Charset.forName("UTF-8");
	}

	public String get(String url) throws RuntimeException {
		return get(url, NO_QUERY_PARAMS);
	}

	/**
	 * params alternate name and value and are added to the URL query; only the URL without its
	 * parameters is logged.
	 */
	public String get(String url, String... params) throws RuntimeException {
		final UriBuilder uriBuilder = uriBuilderHome.create(url);
		putQueryParameters(uriBuilder, params);
		final HttpGet getRequest = new HttpGet(uriBuilder.build());
		System.err.println("GET URL: " + url);
		return execute(getRequest);
	}
	
	/**
	 * The builder is created without a URL and used only to encode params as a form body, which is
	 * sent with the form content type to the plain url.
	 */
	public String post(String url, String... params) {
		final UriBuilder uriBuilder = uriBuilderHome.create(null);
		putQueryParameters(uriBuilder, params);
		final String postParams = uriBuilder.buildQueryString();
		final HttpPost post = new HttpPost(url);
		post.setEntity(newStringEntity(postParams));
		System.err.println("POST URL: " + url);
		return execute(post);
	}

	/**
	 * Unlike post, the params go into the URL query and the request has no body.
	 */
	public String postWithQueryParams(String url, String... params) {
		final UriBuilder uriBuilder = uriBuilderHome.create(url);
		putQueryParameters(uriBuilder, params);
		final URI uri = uriBuilder.build();
		final HttpPost post = new HttpPost(uri);
		System.err.println("POST URL: " + url);
		return execute(post);
	}

	public String postJson(String url, String json) {
		final HttpPost post = new HttpPost(url);
		post.setEntity(newJsonStringEntity(json));
		System.err.println("POST URL: " + url);
		return execute(post);
	}

	public KeyStore getTruststore() {
		return truststore;
	}

	/**
	 * A cookie store set in the context wins. Otherwise the client's own store is returned, which
	 * relies on httpClient being the DefaultHttpClient built in the constructor.
	 */
	public CookieStore getCookieStore() {
		final CookieStore cookieStore = (CookieStore)httpContext.getAttribute(ClientContext.COOKIE_STORE);
		return cookieStore != null ? cookieStore : ((DefaultHttpClient)httpClient).getCookieStore();
	}

	/**
	 * Takes effect for every later request, since execute always passes httpContext.
	 */
	public void setNewCookieStore(CookieStore cookieStore) {
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
	}

	private void initCookiestoreIfNecessary(CookieStore cookiestore) {
		if (cookiestore != null) {
			setNewCookieStore(cookiestore);
		}
	}

	/**
	 * Registers an "https" scheme on the given port with a browser-compatible hostname check; any
	 * failure is rethrown as RuntimeException.
	 */
	private void initHttpsIfNecessary(KeyStore keystore, HasPassword keystorePassword, KeyStore truststore, int port) {
		if (keystore == null && truststore == null) {
			return;
		}
		try {
			final SSLSocketFactory socketFactory = initSslSocketFactory(keystore, keystorePassword, truststore);
			socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			final Scheme sch = new Scheme("https", socketFactory, port);
			httpClient.getConnectionManager().getSchemeRegistry().register(sch);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private SSLSocketFactory initSslSocketFactory(KeyStore keystore, HasPassword keystorePassword, KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
		// Without a key store only the trust store is used; with one, keystorePassword must be
		// non-null because its password is read.
		if (keystore == null) {
			return new SSLSocketFactory(truststore);
		}
		return new SSLSocketFactory(keystore, new String(keystorePassword.getPassword()), truststore);
	}

	/**
	 * Pairs are read two at a time, so ("a", "1", "b", "2") adds a=1 and b=2. An empty array adds
	 * nothing, and an odd count throws with the params listed in the message.
	 */
	private void putQueryParameters(UriBuilder uriBuilder, String... params) {
		if (params.length == 0) {
			return;
		}
		if (params.length % 2 != 0) {
			throw new RuntimeException("wrong params length..." + Arrays.toString(params));
		}
		for (int i = 0; i < params.length; i += 2) {
			uriBuilder.addParameter(params[i], params[i + 1]);
		}
	}
	
	private String execute(HttpUriRequest request) {
		try {
			final HttpResponse response = httpClient.execute(request, httpContext);
			final int statusCode = response.getStatusLine().getStatusCode();
			// A 204 falls through to return null; for any other non-200 code the body is read and
			// carried in the exception.
			if (statusCode == HttpStatus.SC_OK) {
				return getEntityAsString(response);
			} else if(statusCode != HttpStatus.SC_NO_CONTENT) {
				throw new StatusCodeException(statusCode, getEntityAsString(response));
			}
			return null;
		} catch (ClientProtocolException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	private String getEntityAsString(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity());
	}

	private StringEntity newStringEntity(String postParams) {
		try {
			return new StringEntity(postParams, "application/x-www-form-urlencoded", null);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * JSON bodies are always encoded as UTF-8.
	 */
	private StringEntity newJsonStringEntity(String json) {
		try {
			return new StringEntity(json, "application/json", "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
