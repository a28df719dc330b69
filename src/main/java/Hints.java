/**
 * Holds two Text fields, each built by its own createText call from one message.
 */
final class Hints {
	static Text footer13 = ItemType.createText((byte) -66, "The server refused the login.");
	static Text footer17 = ItemType.createText((byte) -66, "The server refused the login.");
}
