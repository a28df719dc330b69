final class TitleFonts {
	/**
	 * Drops the world button's surface, so that it is built again with the title font.
	 */
	static final void reset(int dummy) {
		ClientState.worldButton = null;
	}
}
