final class ScrollPrefixes {
	static Hash effectFivePrefix = ModelData.createText((byte) -66, "slide:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Hash localEffectFivePrefix = effectFivePrefix;
}
