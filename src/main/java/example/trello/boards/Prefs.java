/*
 * Holds preference values as public fields with no logic. Most are strings, while on/off switches
 * such as selfJoin, cardCovers and canInvite are booleans that default to false.
 */
package example.trello.boards;

public class Prefs {
	public String permissionLevel;
	public String voting;
	public String comments;
	public String invitations;
	public boolean selfJoin;
	public boolean cardCovers;
	public String backgroundColor;
	public String backgroundImage;
	public String backgroundImageScaled;
	public boolean backgroundTile;
	public String backgroundBrightness;
	public String bg;
	public boolean canBePublic;
	public boolean canBeOrg;
	public boolean canBePrivate;
	public boolean canInvite;
	public String cardAging;
	public String background;
}
