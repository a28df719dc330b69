final class ScrollPrefixes {
	static Text effectFivePrefix = ItemType.createText((byte) -66, "slide:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localEffectFivePrefix = effectFivePrefix;
}
