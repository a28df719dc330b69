final class MenuHelper {
	static final boolean hasOption(int index, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
