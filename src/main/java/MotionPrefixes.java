final class MotionPrefixes {
	static Hash effectTwoPrefix;
	static Hash localEffectTwoPrefix;
}
