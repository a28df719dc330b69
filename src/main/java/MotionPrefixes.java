final class MotionPrefixes {
	static Text effectTwoPrefix = ItemType.createText((byte) -66, "wave2:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localEffectTwoPrefix = effectTwoPrefix;
}
