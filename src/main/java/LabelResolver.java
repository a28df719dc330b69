final class LabelResolver {
	static int resolve(MenuEntry component, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
