package com.obdadex.jsonapihttpclient.http;

/**
 * Lancada quando o servidor responde com um status diferente de 200 e 204
 */
public class StatusCodeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public StatusCodeException(int statusCode, String body) {
		// The message is the status, a colon and the body, e.g. "404: not here".
		super(statusCode + ": " + body);
	}
}
