/*
 * Runs a fixed sequence of calls against a local API and prints each result to standard error. It
 * first sends a login GET, then fetches the Empreiteira array, then posts two new Empreiteira
 * objects, each returned as the parsed response.
 */
package example.geolux;

import com.obdadex.jsonapihttpclient.DefaultJsonApiHttpClientFactory;
import com.obdadex.jsonapihttpclient.JsonApiHttpClient;

import java.util.Arrays;
import java.util.List;

public class GeoluxMain {

	public static void main(String[] args) {
		JsonApiHttpClient jsonHttpClient = new DefaultJsonApiHttpClientFactory()
				.create("http://localhost:8080/geolux/api/1");

		String loginRet = jsonHttpClient.get(String.class, "/home/login",
				"username", "usuario", "password", "PASSWORD_PLACEHOLDER");
		System.err.println(loginRet);

		// Arrays.asList wraps the returned array, so printing shows its elements rather than an
		// array identity.
		List<Empreiteira> empreiteiras = Arrays.asList(jsonHttpClient.get(
				Empreiteira[].class, "/empreiteiras"));
		System.err.println(empreiteiras);

		Empreiteira empreiteira2 = jsonHttpClient.postJson(Empreiteira.class,
				"/empreiteiras", new Empreiteira(0L, "95265435000174",
						"Outro teste"));
		System.err.println(empreiteira2);

		Empreiteira empreiteira3 = jsonHttpClient.postJson(Empreiteira.class,
				"/empreiteiras", new Empreiteira(0L, "11111111000111",
						"Empresa Exemplo"));
		System.err.println(empreiteira3);

	}

}
