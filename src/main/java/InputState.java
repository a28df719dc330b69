final class InputState {
	static int focusX;
	static int lastMouseX;
	static boolean cameraChanged;
	static boolean hasFocus;
	// Call counters zeroed by NpcType.resetSession.
	static int counter4;
	static int counter38;
	static int counter90;
	static int counter363;
	static int counter679;
	static int counter921;

	/**
	 * Drops the input left from before a map load: the open menu, a pending click and walk.
	 */
	static void reset(int check) {
		ResourceLoader.activeState = 0;
		// The first game tick after the load drops the keys queued meanwhile (GameTicker).
		CacheReset.enabled = true;
		Mouse.clickButton = 0;
		MouseInput.clickType = 0;
		WalkRequest.destinationY = -1;
	}

	static InterfaceComponent getInterface(int id, int check) {
		return CacheableNode.getComponent(id, check);
	}
}
