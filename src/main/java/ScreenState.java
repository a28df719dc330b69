final class ScreenState {
	static int counter;
	static int fullScreenOverlayId = -1;
	static int fullscreenInterface = -1;
	static int hoverTicks;
	static int tooltipWidget;

	static void resetBuffer(int check, int interfaceId) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static boolean testFlag(byte check, int flags) {
		// Bit 21: the component may be the target of a selected item or spell.
		return (flags >> 21 & 1) != 0;
	}
}
