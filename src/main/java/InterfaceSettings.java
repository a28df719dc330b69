final class InterfaceSettings {
	static int forInterface(MenuEntry component, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
