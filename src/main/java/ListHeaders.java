final class ListHeaders {
	static Text firstHeader = ItemType.createText((byte) -66, "Loading ignore list");
}
