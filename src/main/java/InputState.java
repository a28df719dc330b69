final class InputState {
	static int mode;
	static int mouseY;
	static int focusX;
	static int lastMouseX;
	static boolean cameraChanged;
	static boolean hasFocus;
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter4;
	static int counter38;
	static int counter90;
	static int counter363;
	static int counter679;
	static int counter921;

	static void reset(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static MenuEntry getInterface(int id, int check) {
		return Packet.getComponent(id, check);
	}
}
