/*
 * Supplies a key store password as a char array.
 */
package com.obdadex.jsonapihttpclient.http;

public interface HasPassword {
	public char[] getPassword();
}
