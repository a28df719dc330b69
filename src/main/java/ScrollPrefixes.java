final class ScrollPrefixes {
	static Hash effectFivePrefix = ModelData.createText((byte) -66, "slide:");
	static Hash localEffectFivePrefix;
}
