package com.obdadex.jsonapihttpclient.http.uri;

import java.net.URI;

/**
 * Tem como responsabilidade compor uma URI a ser enviada ao servidor
 */
public interface UriBuilder {

	/**
	 * Adiciona um parametro a URI. O valor do parametro devera ser URL-encoded
	 * automaticamente. Parametros repetidos deverao ser acumulados
	 * 
	 * @param name
	 * @param value
	 */
	public abstract void addParameter(String name, String value);

	/**
	 * Retorna a URI com os parametros adicionados
	 * 
	 * @return
	 */
	public abstract URI build();
	
	/**
	 * Retorna apenas a query string com os parametros adicionados
	 * 
	 * @return
	 */
	public abstract String buildQueryString();

}
