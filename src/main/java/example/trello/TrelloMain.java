/*
 * Small client for the Trello REST API that lists boards, lists and cards, finds one by exact
 * name, and creates cards or comments. Every request sends the key and token read from the
 * sensitivedata.txt classpath resource. main chains the steps: it finds the board named "self",
 * then that board's list named "Doing", prints the cards in that list, and adds a card to it. Each
 * search method returns the first match or null.
 */
package example.trello;

import com.obdadex.jsonapihttpclient.DefaultJsonApiHttpClientFactory;
import com.obdadex.jsonapihttpclient.JsonApiHttpClient;

import example.trello.boards.Board;
import example.trello.boards.cards.Card;
import example.trello.boards.lists.CardList;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class TrelloMain {
	
	/**
	 * Field initializers run in order, so key and token are loaded before the client is built;
	 * each call reads the properties resource again.
	 */
	private final String key = getKey();
	private final String token = getToken();
	private final JsonApiHttpClient jsonHttpClient = new DefaultJsonApiHttpClientFactory()
			.create(System.getProperty("trello.url", "https://api.trello.com/1"));

	
	public List<Board> myBoards() {
		return Arrays.asList(jsonHttpClient.get(
				Board[].class, "/members/me/boards",
				"key", key,
				"token", token));
	}
	
	public Board searchBoardGivenName(String name, List<Board> boards) {
		for (Board b : boards) {
			// The match is exact and case-sensitive; the searched name must not be null, while a
			// board whose name is null simply fails to match.
			if (name.equals(b.name)) {
				return b;
			}
		}
		return null;
	}
	
	public List<CardList> cardListsOf(Board board) {
		String path = "/boards/"+board.id+"/lists";
		return Arrays.asList(jsonHttpClient.get(
				CardList[].class, path,
				"key", key,
				"token", token));
	}
	
	public CardList searchCardListGivenName(String name, List<CardList> cardLists) {
		for (CardList cl : cardLists) {
			if (name.equals(cl.name)) {
				return cl;
			}
		}
		return null;
	}
	
	public List<Card> myCards() {
		return Arrays.asList(jsonHttpClient.get(
				Card[].class, "/members/me/cards",
				"key", key,
				"token", token));
	}
	
	public List<Card> cardsOf(Board board) {
		String path = "/boards/"+board.id+"/cards";
		return Arrays.asList(jsonHttpClient.get(
				Card[].class, path,
				"key", key,
				"token", token));
	}
	
	/**
	 * The overload is chosen by argument type: this one fetches the cards of one list, while the
	 * other fetches every card on a board.
	 */
	public List<Card> cardsOf(CardList cardList) {
		String path = "/lists/"+cardList.id+"/cards";
		return Arrays.asList(jsonHttpClient.get(
				Card[].class, path,
				"key", key,
				"token", token));
	}	
	
	public Card searchCardGivenName(String name, List<Card> cards) {
		for (Card c : cards) {
			if (name.equals(c.name)) {
				return c;
			}
		}
		return null;
	}

	private String getKey() {
		// Properties.getProperty returns null when the key is absent.
		return getSensitiveData().getProperty("trello.key");
	}
	
	private String getToken() {
		return getSensitiveData().getProperty("trello.token");
	}
	
	private final Properties getSensitiveData() {
		try {
			Properties p = new Properties();
			p.load(TrelloMain.class.getClassLoader().getResourceAsStream("sensitivedata.txt"));
			return p;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void commentOn(Card card, String text) {
		// The parsed Card from the response is discarded; only the posted comment matters.
		jsonHttpClient.postWithQueryParams(Card.class, "/cards/"+card.id+"/actions/comments",
				"key", key,
				"token", token,
				"text", text);
	}
	
	public Card addCardOn(CardList cardList, String name, String description) {
		return jsonHttpClient.postWithQueryParams(Card.class, "/lists/"+cardList.id+"/cards",
				"key", key,
				"token", token,
				"name", name,
				"description", description);
	}
	
	public static void main(String[] args) {
		TrelloMain main = new TrelloMain();
		
		List<Board> myBoards = main.myBoards();
		Board boardSelf = main.searchBoardGivenName("self", myBoards);
		System.err.println(boardSelf);
		
		List<CardList> cardLists = main.cardListsOf(boardSelf);
		System.err.println(cardLists);
		
		CardList doingCardList = main.searchCardListGivenName("Doing", cardLists);
		System.err.println(doingCardList);
				
		List<Card> cards = main.cardsOf(doingCardList);
		System.err.println(cards);

		main.addCardOn(doingCardList, "Criada pela API", "bla bla bla");
	}

}
