final class ComponentLookup {

	static final MenuEntry findChild(int parentId, boolean check, int childIndex) {
		return Tables.findEntry(parentId, check, childIndex);
	}
}
