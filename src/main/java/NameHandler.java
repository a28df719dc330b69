final class NameHandler {
	static final void handleName(int check, long nameHash) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
