final class GraphicLoader {
	static SpotAnimation get(int id, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
