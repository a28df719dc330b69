/**
 * Forwards a child-component lookup by parent id and index to GameShell.findEntry.
 */
final class ComponentLookup {

	static final InterfaceComponent findChild(int parentId, boolean check, int childIndex) {
		return GameShell.findEntry(parentId, check, childIndex);
	}
}
