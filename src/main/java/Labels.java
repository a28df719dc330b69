final class Labels {
	// The default third ground option of an item (ItemType).
	static Text actionText = ItemType.createText((byte) -66, "Take");
	static int requestCount;
	static Text footer24 = ItemType.createText((byte) -66, "The server refused the login.");
}
