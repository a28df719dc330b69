final class Store {
	static int action1001Count;
	static int action12Count;
	static int baseOffsetY;
	static Text body19 = Npc.emptyText; 
	static int cycle;
	static Text heading7 = ItemType.createText((byte) -66, "Response code 7.");
	static int scaleY;
	static int soundCount;
	static ArchiveStore store; 

	/**
	 * Runs option (1 to 10) of a dynamic component, the child child of component componentId:
	 * its option hook runs with the option number.
	 */
	static void runOption(int child, int option, int componentId, int check) {
		try {
			InterfaceComponent component = ComponentLookup.findChild(componentId, false, child);
			if (component != null && component.onOp != null)
				ScriptRunner.executeScript(component.onOp, option, (byte) 78, null, 0, component, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Store.runOption(" + child + ',' + option + ',' + componentId + ',' + check + ')');
		}
	}
}
