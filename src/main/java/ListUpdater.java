final class ListUpdater {
	static int state;

	/**
	 * Removes the player with the name key from the ignore list; a name not on it changes nothing.
	 */
	static void removeIgnore(long name, boolean check) {
		try {
			if (name == 0L)
				return;
			for (int index = 0; index < ItemType.ignoreCount; index++) {
				if (PatchLoader.ignoredKeys[index] == name) {
					ItemType.ignoreCount--;
					for (int shift = index; shift < ItemType.ignoreCount; shift++)
						PatchLoader.ignoredKeys[shift] = PatchLoader.ignoredKeys[shift + 1];
					TabState.redrawSidebar = true;
					Net.out.writeOpcode(0, 5);
					Net.out.writeLongChecked(true, name);
					return;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ListUpdater.removeIgnore(" + name + ',' + check + ')');
		}
	}
}
