final class ListTexts {
	static Text firstEntry = ItemType.createText((byte) -66, "Loading friend list");
}
