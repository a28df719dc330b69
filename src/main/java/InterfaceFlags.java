final class InterfaceFlags {
	static boolean isMoveAllowed(int check, int settings) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static void refresh(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
