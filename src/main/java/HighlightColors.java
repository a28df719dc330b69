/**
 * Holds the flash3: prefix Text and a local prefix taken from Mob.blinkText.
 */
final class HighlightColors {
	static Text colorEightPrefix = ItemType.createText((byte) -66, "flash3:");
	static Text localColorEightPrefix = Mob.blinkText;
}
