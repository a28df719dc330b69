final class TextParts {
	// The combat level text of a menu entry: " (" (SequenceType.labelC), this, the level and
	// ClientScript.closingText.
	static Text levelLabel = ItemType.createText((byte) -66, "level)2");
}
