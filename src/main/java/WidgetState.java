final class WidgetState {
	static final boolean isActive(int buttonHash, byte dummy, int widget) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
