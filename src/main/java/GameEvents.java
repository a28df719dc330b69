final class GameEvents {

	static final void playSound(int id, int loops, int delay, int check) {
		throw new UnsupportedOperationException("pending: audio");
	}

	static final void addMessage(byte check, Hash name, Hash text, int type) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
