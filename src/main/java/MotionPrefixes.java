final class MotionPrefixes {
	static Hash effectTwoPrefix = ModelData.createText((byte) -66, "wave2:");
	static Hash localEffectTwoPrefix;
}
