/**
 * Holds the "Loading friend list" label as a Text built when the class loads.
 */
final class ListTexts {
	static Text loadingFriendsText = ItemType.createText((byte) -66, "Loading friend list");
}
