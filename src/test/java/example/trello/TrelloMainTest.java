package example.trello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import example.trello.boards.Board;
import example.trello.boards.cards.Card;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import stub.TrelloApi;

public class TrelloMainTest {

	private static TrelloApi api;

	/**
	 * One stub serves both tests, so the card and comment one adds stay for the other; JUnit does
	 * not fix their order.
	 */
	@BeforeClass
	public static void start() throws Exception {
		api = TrelloApi.start(0);
		// TrelloMain is pointed at the stub through the trello.url property, using the port chosen
		// at start.
		System.setProperty("trello.url", "http://localhost:" + api.port() + "/1");
	}

	@Test
	public void mainAddsCardToDoing() {
		TrelloMain.main(new String[0]);
		TrelloMain main = new TrelloMain();
		Board self = main.searchBoardGivenName("self", main.myBoards());
		Card card = main.searchCardGivenName("Criada pela API",
				main.cardsOf(main.searchCardListGivenName("Doing", main.cardListsOf(self))));
		assertEquals("bla bla bla", card.desc);
	}

	@Test
	public void readsCardsAndComments() {
		TrelloMain main = new TrelloMain();
		Board self = main.searchBoardGivenName("self", main.myBoards());
		// This holds only while every list in trello.json belongs to the self board, since the
		// stub's member cards are all its cards.
		assertEquals(main.myCards().size(), main.cardsOf(self).size());
		Card card = main.searchCardGivenName("Escrever o cliente", main.cardsOf(self));
		assertEquals("urgente", card.labels.get(0).name);
		assertNotNull(card.descData.emoji);
		main.commentOn(card, "feito");
		assertEquals(Arrays.asList("feito"), api.comments.get(card.id));
	}
}
