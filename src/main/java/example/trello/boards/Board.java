/*
 * Holds a board's fields as read from JSON; toString shows only id and name.
 */
package example.trello.boards;

import java.util.List;

public class Board {
	public String id;
	public String name;
	public Prefs prefs;
	public LabelNames labelNames;
	public List<Membership> memberships;

	@Override
	public String toString() {
		return "Board [id=" + id + ", name=" + name + "]";
	}
}
