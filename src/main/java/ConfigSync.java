final class ConfigSync {

	static final void apply(int check, int setting) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
