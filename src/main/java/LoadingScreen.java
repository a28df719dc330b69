final class LoadingScreen {
	static int insetRight;
	static int regionPacketCount;
	static Font font;
	// Call counters zeroed by NpcType.resetSession.
	static int counter658;
	static int counter755;
	static int counter827;
	// Labels copied by NpcType.initLabels.
	static Text text43;
	static Text text182;

	static void unload(int check) {
		text43 = null;
		text182 = null;
		font = null;
	}
}
