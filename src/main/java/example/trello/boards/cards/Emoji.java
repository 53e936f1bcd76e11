package example.trello.boards.cards;

/**
 * Propriedade emoji de <code>DescData</code>
 */
public class Emoji {

}
