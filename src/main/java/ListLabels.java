final class ListLabels {
	static Text secondEntry = ItemType.createText((byte) -66, "Please wait.");
	static Text altSecondEntry = secondEntry;
}
