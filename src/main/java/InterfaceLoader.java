final class InterfaceLoader {
	static int modeWhat;

	/**
	 * Loads interface id and runs the load hook of each of its components.
	 */
	static void load(int id, byte check) {
		try {
			if (id == -1 || !SceneLoader.loadGroupFiles(id, -1))
				return;
			InterfaceComponent[] components = SequenceTable.cache[id];
			if (components == null)
				return;
			for (InterfaceComponent component : components) {
				if (component != null && component.handlers != null)
					ScriptRunner.executeScript(component.handlers, 0, (byte) 78, null, 0, component, 0);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceLoader.load(" + id + ',' + check + ')');
		}
	}
}
