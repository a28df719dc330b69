final class EnumLookup {

	static final SceneCamera get(int id, byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
