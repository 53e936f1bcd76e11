package com.obdadex.jsonapihttpclient.http.uri;

/**
 * Interface para fabrica de UriBuilder de acordo com a implementação desejada
 */
public interface UriBuilderHome {

	/**
	 * Cria um uri builder a partir da url basica
	 * 
	 * @param url
	 * @return
	 */
	public abstract UriBuilder create(String url);

}
