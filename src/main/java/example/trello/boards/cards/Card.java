/*
 * Card data filled from JSON, with labels and description data; toString prints only id and name.
 */
package example.trello.boards.cards;

import java.util.List;

public class Card {
	public String id;
	public String name;
	public String desc;
	public DescData descData;
	public List<Label> labels;

	@Override
	public String toString() {
		return "Card [id=" + id + ", name=" + name + "]";
	}
}
