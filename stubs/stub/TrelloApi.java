package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import example.trello.boards.Board;
import example.trello.boards.cards.Card;
import example.trello.boards.lists.CardList;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Trello API, which can't be had here; written from TrelloMain's calls, not from Trello's
 * documentation. Its data starts from stubs/stub/trello.json and lives in memory. Listens on localhost:PORT.
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=stub.TrelloApi -Dexec.args=PORT
 */
public class TrelloApi {

	public List<Board> boards;
	public Map<String, List<CardList>> lists;
	public Map<String, List<Card>> cards;
	public final Map<String, List<String>> comments = new HashMap<String, List<String>>();
	private HttpServer server;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static TrelloApi start(int port) throws IOException {
		TrelloApi api = Http.JSON.readValue(new File("stubs/stub/trello.json"), TrelloApi.class);
		api.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		api.server.createContext("/1/", api::handle);
		api.server.start();
		return api;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = Http.query(exchange);
		if (Http.isEmpty(params.get("key")) || Http.isEmpty(params.get("token"))) {
			Http.answer(exchange, 401, "invalid key or token");
			return;
		}
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		String route = exchange.getRequestMethod() + " " + path.replaceFirst("^/1/(\\w+)/[^/]+", "$1/{id}");
		Object answer = answer(route, parts.length > 3 ? parts[3] : "", params);
		Http.answer(exchange, answer == null ? 404 : 200, answer == null ? "not found" : answer);
	}

	private synchronized Object answer(String route, String id, Map<String, String> params) {
		switch (route) {
		case "GET members/{id}/boards":
			return boards;
		case "GET members/{id}/cards":
			return allCards();
		case "GET boards/{id}/lists":
			return lists.get(id);
		case "GET boards/{id}/cards":
			return cardsOfBoard(id);
		case "GET lists/{id}/cards":
			return cards.get(id);
		case "POST lists/{id}/cards":
			return addCard(id, params.get("name"), params.get("description"));
		case "POST cards/{id}/actions/comments":
			return comment(id, params.get("text"));
		}
		return null;
	}

	private List<Card> allCards() {
		List<Card> all = new ArrayList<Card>();
		cards.values().forEach(all::addAll);
		return all;
	}

	private List<Card> cardsOfBoard(String boardId) {
		if (!lists.containsKey(boardId)) {
			return null;
		}
		List<Card> ofBoard = new ArrayList<Card>();
		lists.get(boardId).forEach(list -> ofBoard.addAll(cards.get(list.id)));
		return ofBoard;
	}

	private Card addCard(String listId, String name, String description) {
		if (!cards.containsKey(listId)) {
			return null;
		}
		Card card = new Card();
		// Ids here are "c" plus one more than the number of cards held, such as "c5" with four;
		// Trello gives each card a 24-character hexadecimal id.
		card.id = "c" + (allCards().size() + 1);
		card.name = name;
		card.desc = description;
		cards.get(listId).add(card);
		return card;
	}

	private Card comment(String cardId, String text) {
		for (Card card : allCards()) {
			if (card.id.equals(cardId)) {
				comments.computeIfAbsent(cardId, id -> new ArrayList<String>()).add(text);
				// Answers with the commented card, whereas Trello answers with the new comment
				// action.
				return card;
			}
		}
		return null;
	}
}
