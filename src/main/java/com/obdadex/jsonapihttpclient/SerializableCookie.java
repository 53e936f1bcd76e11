/*
 * Copies an HttpClient cookie's name, value, domain, path, expiry date and secure flag into
 * serializable fields, and getCookie builds a new BasicClientCookie from them; other attributes,
 * such as version or comment, are not carried over, and each call returns a fresh cookie.
 */
package com.obdadex.jsonapihttpclient;

import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

class SerializableCookie implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String value;
	private final String domain;
	private final String path;
	private final Date expiryDate;
	private final boolean secure;

	public SerializableCookie(Cookie cookie) {
		name = cookie.getName();
		value = cookie.getValue();
		domain = cookie.getDomain();
		path = cookie.getPath();
		expiryDate = cookie.getExpiryDate();
		secure = cookie.isSecure();
	}

	public Cookie getCookie() {
		final BasicClientCookie cookie = new BasicClientCookie(name, value);
		cookie.setDomain(domain);
		cookie.setPath(path);
		cookie.setExpiryDate(expiryDate);
		cookie.setSecure(secure);
		return cookie;
	}
}
