/*
 * Serializable snapshot of a base URL, a key store and a set of cookies. The key store is written
 * to bytes with a fixed password and read back with the same one. Each cookie is wrapped in a
 * SerializableCookie. The getters rebuild new KeyStore and CookieStore objects on every call.
 */
package com.obdadex.jsonapihttpclient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

class Memento implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Used for both store and load, so saved bytes can only be reloaded while this value stays the
	 * same.
	 */
	private static final char[] PASSWD = "nothingtohide".toCharArray();

	private final String baseUrl;
	private final String keyStoreType;
	private final byte[] keyStoreBytes;
	private final List<SerializableCookie> cookies;

	/**
	 * cookieStore must not be null, since its cookies are read right away; a null key store leaves
	 * both type and bytes null.
	 */
	public Memento(String baseUrl, KeyStore keyStore, CookieStore cookieStore) {
		this.baseUrl = baseUrl;
		keyStoreType = keyStore != null ? keyStore.getType() : null;
		keyStoreBytes = prepare(keyStore);
		cookies = prepare(cookieStore);
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public KeyStore getKeyStore() {
		if (keyStoreBytes == null) {
			return null;
		}
		try {
			final KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			keyStore.load(new ByteArrayInputStream(keyStoreBytes), PASSWD);
			return keyStore;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public CookieStore getCookieStore() {
		final CookieStore ret = new BasicCookieStore();
		for (SerializableCookie serializable : cookies) {
			ret.addCookie(serializable.getCookie());
		}
		return ret;
	}

	private byte[] prepare(KeyStore keyStore) {
		if (keyStore == null) {
			return null;
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			keyStore.store(out, PASSWD);
			return out.toByteArray();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private List<SerializableCookie> prepare(CookieStore cookieStore) {
		final List<SerializableCookie> ret = new ArrayList<SerializableCookie>();
		for (Cookie c : cookieStore.getCookies()) {
			ret.add(new SerializableCookie(c));
		}
		return ret;
	}

}
