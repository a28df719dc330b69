final class ClientHelpers {
	static final void playMusic(int songId, int check) {
		throw new UnsupportedOperationException("pending: audio");
	}

	/**
	 * The settings flags of a component (and its slot), as the server set them.
	 */
	static final int getSettings(MenuEntry component, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
