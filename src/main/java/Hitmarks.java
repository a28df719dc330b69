final class Hitmarks {
	static Sprite[] sprites;
	// Call counters zeroed by NpcType.resetSession.
	static int counter157;
	static int counter268;
	// Labels copied by NpcType.initLabels.
	static Text text60;
}
