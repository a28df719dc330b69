final class ComponentLookup {

	static final MenuEntry findChild(int parentId, boolean check, int childIndex) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
