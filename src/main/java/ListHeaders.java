/**
 * Holds the "Loading ignore list" label as a Text built when the class loads.
 */
final class ListHeaders {
	static Text loadingIgnoresText = ItemType.createText((byte) -66, "Loading ignore list");
}
