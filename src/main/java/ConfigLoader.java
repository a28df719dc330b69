final class ConfigLoader {

	static final Config get(int id, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
