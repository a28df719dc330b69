final class ObjectTypeCache {
	static final ObjectType get(int check, int id) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
