final class ComponentActions {

	static int counter;

	static final Hash getAction(MenuEntry component, int index, byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
