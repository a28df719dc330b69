final class Hitmarks {
	static Sprite[] sprites;
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter157;
	static int counter268;
	// Labels copied by LocationEntity.initLabels.
	static Text text60;
}
