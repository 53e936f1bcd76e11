/*
 * Starts a local HTTP or HTTPS server on a free port whose one handler, answer, echoes each
 * request's method, path, raw query, body, content type and cookie as JSON and sets cookie
 * session=s1. Tests build a client from the returned base URL and check what the server saw. The
 * PKCS12 resource /localhost.p12 is key and trust material on both sides; stop shuts down the
 * server that start stored.
 */
package com.obdadex.jsonapihttpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obdadex.jsonapihttpclient.http.StatusCodeException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.cookie.Cookie;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Test;

public class JsonApiHttpClientTest {

	/**
	 * Unlocks both the PKCS12 file and its private keys, on the server and in the
	 * client-certificate test.
	 */
	private static final char[] PASSWORD = "changeit".toCharArray();
	private static final ObjectMapper JSON = new ObjectMapper();

	private final DefaultJsonApiHttpClientFactory factory = new DefaultJsonApiHttpClientFactory();
	private HttpServer server;

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void getSendsEncodedQueryAndMapsObjectAndArray() throws Exception {
		JsonApiHttpClient client = factory.create(start(http()));
		// Values are form-encoded: the space in "a b&c" becomes '+' and '&' becomes %26, giving
		// q=a+b%26c, so the two pairs stay apart.
		Map<?, ?> echo = client.get(Map.class, "/echo", "q", "a b&c", "n", "1");
		assertEquals("GET", echo.get("method"));
		assertEquals("/echo", echo.get("path"));
		assertEquals("q=a+b%26c&n=1", echo.get("query"));
		// For /array, answer wraps the echo in a one-element JSON array, which the client maps to
		// Map[].
		Map<?, ?>[] array = client.get(Map[].class, "/array");
		assertEquals("/array", array[0].get("path"));
	}

	@Test
	public void postSendsFormEncodedBody() throws Exception {
		Map<?, ?> echo = factory.create(start(http())).post(Map.class, "/echo", "name", "a b");
		assertEquals("POST", echo.get("method"));
		assertEquals("name=a+b", echo.get("body"));
		assertTrue(((String) echo.get("contentType")).startsWith("application/x-www-form-urlencoded"));
		// The form parameters go only in the body, so the request line has no query and
		// getRawQuery gives null.
		assertNull(echo.get("query"));
	}

	@Test
	public void postWithQueryParamsSendsQuery() throws Exception {
		Map<?, ?> echo = factory.create(start(http())).postWithQueryParams(Map.class, "/echo", "name", "a b");
		assertEquals("POST", echo.get("method"));
		assertEquals("name=a+b", echo.get("query"));
		// Here the parameters move to the query and the body reads as zero bytes, an empty string.
		assertEquals("", echo.get("body"));
	}

	@Test
	public void postJsonSendsObjectAsJson() throws Exception {
		Map<?, ?> echo = factory.create(start(http())).postJson(Map.class, "/echo", Collections.singletonMap("nome", "Construções €"));
		assertTrue(((String) echo.get("contentType")).startsWith("application/json"));
		// The body is itself JSON text inside the echo, so it is parsed a second time; the
		// accented and euro characters check that it comes through answer's UTF-8 decoding
		// unchanged.
		assertEquals("Construções €", JSON.readValue((String) echo.get("body"), Map.class).get("nome"));
	}

	@Test
	public void statusCodes() throws Exception {
		JsonApiHttpClient client = factory.create(start(http()));
		try {
			// /missing answers 404 with body "not here", which the exception message joins as
			// status, colon, body.
			client.get(Map.class, "/missing");
			fail();
		} catch (StatusCodeException e) {
			assertEquals("404: not here", e.getMessage());
		}
		assertNull(client.get(Map.class, "/nothing"));
		try {
			// A single name without a value is an odd parameter count, rejected with a message
			// starting "wrong params length".
			client.get(Map.class, "/echo", "odd");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("wrong params length"));
		}
	}

	@Test
	public void cookiesAreSentAgainAlsoByCopy() throws Exception {
		JsonApiHttpClient client = factory.create(start(http()));
		client.setNewCookieStore();
		client.get(Map.class, "/echo");
		assertEquals("session=s1", client.get(Map.class, "/echo").get("cookie"));
		assertEquals("session=s1", client.copy().get(Map.class, "/echo").get("cookie"));
		// A second client for the same base URL, made without setNewCookieStore, still keeps the
		// cookie from its own first answer and passes it to its copy.
		JsonApiHttpClient withoutNewStore = factory.create(client.getBaseUrl());
		withoutNewStore.get(Map.class, "/echo");
		assertEquals("session=s1", withoutNewStore.copy().get(Map.class, "/echo").get("cookie"));
	}

	@Test
	public void httpsWithTrustStore() throws Exception {
		// The server certificate comes from the same key store the client gets as trust material,
		// and no client certificate is demanded.
		Map<?, ?> echo = factory.create(start(https(false)), keyStore()).get(Map.class, "/echo");
		assertEquals("GET", echo.get("method"));
	}

	@Test
	public void httpsWithClientCertificateAlsoByCopy() throws Exception {
		// The server demands a client certificate here; the same key store is passed twice with
		// the password supplied by a lambda, and the copy must keep this key material to connect.
		JsonApiHttpClient client = factory.create(start(https(true)), keyStore(), keyStore(), () -> PASSWORD);
		assertEquals("GET", client.get(Map.class, "/echo").get("method"));
		assertEquals("GET", client.copy().get(Map.class, "/echo").get("method"));
	}

	@Test
	public void mementoKeepsBaseUrlTrustStoreAndCookies() throws Exception {
		String url = start(https(false));
		JsonApiHttpClient client = factory.create(url, keyStore());
		client.setNewCookieStore();
		client.get(Map.class, "/echo");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The memento makes a full Java serialization round trip, so every field it keeps must be
		// Serializable.
		new ObjectOutputStream(bytes).writeObject(client.memento());
		Memento memento = (Memento) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(url, memento.getBaseUrl());
		assertTrue(memento.getKeyStore().containsAlias("localhost"));
		Cookie cookie = memento.getCookieStore().getCookies().get(0);
		// Set-Cookie gave no Domain, so the stored cookie takes the request host, localhost.
		assertEquals("session=s1 localhost", cookie.getName() + "=" + cookie.getValue() + " " + cookie.getDomain());
		// Without a trust store or setNewCookieStore, the memento holds a null key store and no
		// cookies.
		Memento plain = (Memento) factory.create(url).memento();
		assertNull(plain.getKeyStore());
		assertTrue(plain.getCookieStore().getCookies().isEmpty());
	}

	private String start(HttpServer server) {
		this.server = server;
		// The "/" context matches every path, so /echo, /array, /missing and /nothing all reach
		// answer.
		server.createContext("/", JsonApiHttpClientTest::answer);
		server.start();
		String scheme = server instanceof HttpsServer ? "https" : "http";
		// Port 0 was asked for, so the port the system picked is read back here.
		return scheme + "://localhost:" + server.getAddress().getPort();
	}

	private static HttpServer http() throws IOException {
		return HttpServer.create(new InetSocketAddress("localhost", 0), 0);
	}

	private static HttpsServer https(boolean needClientAuth) throws Exception {
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore(), PASSWORD);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(keyStore());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			@Override
			public void configure(HttpsParameters params) {
				// Runs for each connection being set up; with needClientAuth true, a client with
				// no trusted certificate fails the handshake.
				SSLParameters sslParameters = ssl.getDefaultSSLParameters();
				sslParameters.setNeedClientAuth(needClientAuth);
				params.setSSLParameters(sslParameters);
			}
		});
		return server;
	}

	private static KeyStore keyStore() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(JsonApiHttpClientTest.class.getResourceAsStream("/localhost.p12"), PASSWORD);
		return keyStore;
	}

	/** Answers what it was asked as JSON, sets a cookie; /missing is a 404, /nothing a 204. */
	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> echo = new HashMap<String, String>();
		echo.put("method", exchange.getRequestMethod());
		echo.put("path", path);
		// The raw query keeps percent-encoding, so tests compare encoded text; it is null when the
		// URI has no query.
		echo.put("query", exchange.getRequestURI().getRawQuery());
		echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		echo.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
		echo.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
		exchange.getResponseHeaders().add("Set-Cookie", "session=s1");
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		if (path.equals("/nothing")) {
			// Length -1 sends no body, as a 204 needs; the client maps this to null.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
			return;
		}
		String json = path.equals("/array") ? "[" + JSON.writeValueAsString(echo) + "]" : JSON.writeValueAsString(echo);
		byte[] body = (path.equals("/missing") ? "not here" : json).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
