/*
 * A card list's id and name, as read from JSON.
 */
package example.trello.boards.lists;

public class CardList {
	public String id;
	public String name;

	@Override
	public String toString() {
		return "CardList [id=" + id + ", name=" + name + "]";
	}
}
