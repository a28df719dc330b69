/**
 * Holds the text "The server refused the login.", created once when the class loads.
 */
final class Subtitles {
	static Text footer22 = ItemType.createText((byte) -66, "The server refused the login.");
}
