final class InterfaceLoader {
	static int modeWhat;

	static void load(int id, byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
