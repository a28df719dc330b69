final class ComponentLookup {

	static final InterfaceComponent findChild(int parentId, boolean check, int childIndex) {
		return Tables.findEntry(parentId, check, childIndex);
	}
}
