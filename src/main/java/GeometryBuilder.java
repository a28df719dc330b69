final class GeometryBuilder {
	static boolean build(int offset, int x, int y, int level, int flag, int key, int length, int check, Panel model, int width) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
