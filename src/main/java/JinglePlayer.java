final class JinglePlayer {
	static void play(int id, int check, int delay) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
