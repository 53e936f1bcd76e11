/*
 * Plain record of one membership: ids, member type and two boolean flags.
 */
package example.trello.boards;

public class Membership {
	public String id;
	public String idMember;
	public String memberType;
	public boolean deactivated;
	public boolean unconfirmed;
}
