final class ScrollPrefixes {
	static Hash effectFivePrefix;
	static Hash localEffectFivePrefix;
}
