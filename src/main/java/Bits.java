final class Bits {
	static ArchiveStore cache;
	static boolean redrawTabs;
	static boolean selectionActive;
	static boolean updatePending;
	static ArchiveStore archive;

	/**
	 * value with only the bits of mask kept.
	 */
	static final int and(int value, int mask) {
		return value & mask;
	}

	/**
	 * Forgets the decoded floor definitions (underlays and overlays) of the map.
	 */
	static final void reset(int check) {
		try {
			Archive.underlays.clearPending((byte) 107);
			Caches.floorOverlays.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Bits.reset(" + check + ')');
		}
	}

	/**
	 * The value a component's script condition compares, by condition index.
	 */
	static final int currentValue(int index, InterfaceComponent component, int check) {
		try {
			// The condition's script is a list of terms, each an opcode and its operands, that
			// are added up; opcode 0 ends it. 1 a skill's level (skill), 4 how many of an item an
			// inventory component holds (component id, item id), 5 a setting (setting index).
			if (component.scripts == null || index >= component.scripts.length || component.scripts[index] == null)
				return -2;
			int[] script = component.scripts[index];
			int value = 0;
			for (int pc = 0; pc < script.length;) {
				int opcode = script[pc++];
				if (opcode == 0)
					break;
				if (opcode == 1)
					value += InterfaceComponent.currentLevels[script[pc++]];
				else if (opcode == 4) {
					int inventory = script[pc++];
					value += InventoryTotals.total(0, inventory, script[pc++]);
				} else if (opcode == 5)
					value += ConfigState.values[script[pc++]];
				else
					return -1;
			}
			return value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Bits.currentValue(" + index + ',' + (component != null ? "{...}" : "null") + ',' + check + ')');
		}
	}
}
