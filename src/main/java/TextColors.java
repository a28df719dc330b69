/**
 * Holds three fixed texts: a colour-seven prefix, a local prefix shared with LruCache.prefixText,
 * and the yellow <col=ffff00> tag.
 */
final class TextColors {
	static Text colorSevenPrefix = ItemType.createText((byte) -66, "flash2:");
	static Text localColorSevenPrefix = LruCache.prefixText;
	static Text yellowTag = ItemType.createText((byte) -66, "<col=ffff00>");
}
