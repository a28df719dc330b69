final class SceneMenu {
	static void build(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
