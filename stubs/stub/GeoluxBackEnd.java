package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import example.geolux.Empreiteira;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Geolux back end, which can't be had here; written from GeoluxMain's calls.
 * A login starts a session (a cookie); the empreiteiras live in memory. Listens on localhost:8080.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stub.GeoluxBackEnd
 */
public class GeoluxBackEnd {

	public final List<Empreiteira> empreiteiras = new ArrayList<Empreiteira>();
	private final Set<String> sessions = new HashSet<String>();

	public static void main(String[] args) throws IOException {
		start(8080);
	}

	public static GeoluxBackEnd start(int port) throws IOException {
		GeoluxBackEnd backEnd = new GeoluxBackEnd();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/geolux/api/1/home/login", backEnd::login);
		server.createContext("/geolux/api/1/empreiteiras", backEnd::empreiteiras);
		server.start();
		return backEnd;
	}

	private synchronized void login(HttpExchange exchange) throws IOException {
		Map<String, String> params = Http.query(exchange);
		if (Http.isEmpty(params.get("username")) || Http.isEmpty(params.get("password"))) {
			Http.answer(exchange, 401, "usuario e senha sao obrigatorios");
			return;
		}
		String session = UUID.randomUUID().toString();
		sessions.add(session);
		exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/geolux");
		Http.answer(exchange, 200, "Bem-vindo, " + params.get("username"));
	}

	private synchronized void empreiteiras(HttpExchange exchange) throws IOException {
		String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
		if (sessions.stream().noneMatch(session -> cookie.contains("SESSION=" + session))) {
			Http.answer(exchange, 401, "login necessario");
		} else if (exchange.getRequestMethod().equals("POST")) {
			Empreiteira empreiteira = Http.JSON.readValue(exchange.getRequestBody(), Empreiteira.class);
			empreiteira.id = empreiteiras.size() + 1L;
			empreiteiras.add(empreiteira);
			Http.answer(exchange, 200, empreiteira);
		} else {
			Http.answer(exchange, 200, empreiteiras);
		}
	}
}
