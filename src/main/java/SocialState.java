/**
 * Holds a friends-changed flag, false at start, and the fixed text for response code 18.
 */
final class SocialState {
	static boolean friendsChanged;
	static Text heading18 = ItemType.createText((byte) -66, "Response code 18.");
}
