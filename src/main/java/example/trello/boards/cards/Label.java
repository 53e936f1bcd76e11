/*
 * Plain holder of a label's color and name as public strings.
 */
package example.trello.boards.cards;

public class Label {
	public String color;
	public String name;
}
