/*
 * Plain holder for member profile data as public fields with no logic. Single values are strings
 * or a boolean, while board, organization and invitation ids, products and trophies are lists of
 * strings. Unset fields keep Java defaults: null for references and false for the boolean.
 */
package example.trello.members;

import java.util.List;

public class Member {
	public String id;
	public String avatarHash;
	public String bio;
	public String bioData;
	public boolean confirmed;
	public String fullName;
	public String idPremOrgsAdmin;
	public String initials;
	public String memberType;
	public List<String> products;
	public String status;
	public String url;
	public String username;
	public String avatarSource;
	public String email;
	public String gravatarHash;
	public List<String> idBoards;
	public List<String> idBoardsInvited;
	public List<String> idBoardsPinned;
	public List<String> idOrganizations;
	public List<String> idOrganizationsInvited;
	public String loginTypes;
	public String newEmail;
	public String oneTimeMessagesDismissed;
	public String prefs;
	public List<String> trophies;
	public String uploadedAvatarHash;
}
