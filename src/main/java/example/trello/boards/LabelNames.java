/*
 * Plain holder of one string per label color, with no behavior.
 */
package example.trello.boards;

public class LabelNames {
	public String yellow;
	public String red;
	public String purple;
	public String orange;
	public String green;
	public String blue;
}
