final class ListUpdater {
	static int state;

	static void handleName(long name, boolean check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
