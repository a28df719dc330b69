final class WidgetFlags {
	static int counter;

	static final int getFlags(MenuEntry component, int dummy) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
