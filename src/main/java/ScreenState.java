final class ScreenState {
	static int counter;
	static int fullScreenOverlayId = -1;
	static int hoverTicks;
	static int tooltipWidget;

	/**
	 * Clears the mouse-over state of every component of the interface before a frame draws it
	 * anew, so only what is under the mouse in this frame counts as hovered.
	 */
	static void clearMouseOver(int check, int interfaceId) {
		try {
			if (interfaceId < 0 || SequenceTable.cache == null || interfaceId >= SequenceTable.cache.length
					|| SequenceTable.cache[interfaceId] == null)
				return;
			for (InterfaceComponent component : SequenceTable.cache[interfaceId]) {
				if (component == null)
					continue;
				component.mouseOver = false;
				if (component.children != null) {
					for (InterfaceComponent child : component.children) {
						if (child != null)
							child.mouseOver = false;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ScreenState.clearMouseOver(" + check + ',' + interfaceId + ')');
		}
	}

	static boolean isTargetable(byte check, int flags) {
		// Bit 21: the component may be the target of a selected item or spell.
		return (flags >> 21 & 1) != 0;
	}
}
