final class WidgetInput {
	static boolean chatRedrawNeeded;

	static final void processHover(int top, byte dummy, int mouseX, int right, int mouseY, int bottom, int interfaceId, int left, int area) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
