final class TextParts {
	// The combat level text of a menu entry: " (" (OverlayDefinition.labelC), this, the level and
	// ClientScript.closingText.
	static Text levelLabel = ModelData.createText((byte) -66, "level)2");
}
