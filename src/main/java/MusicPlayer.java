final class MusicPlayer {
	static boolean restartPending;

	static final void play(int track, boolean flag) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
