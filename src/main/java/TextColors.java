final class TextColors {
	static Text colorSevenPrefix = ModelData.createText((byte) -66, "flash2:");
	static Text localColorSevenPrefix = LruCache.prefixText;
	static Text yellowTag = ModelData.createText((byte) -66, "<col=ffff00>");
}
