/*
 * Holder whose only field is an Emoji object, with no behavior.
 */
package example.trello.boards.cards;

public class DescData {
	public Emoji emoji;
}
