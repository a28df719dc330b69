final class ClientState2 {
	static int stage;

	/**
	 * Drops the current item or spell selection before a new one is made.
	 */
	static final void clearStatics(byte check) {
		SceneObjectLoader.selectionMode = 0;
		SelectionState.targetMode = false;
		BitReverser.redraw = true;
	}
}
