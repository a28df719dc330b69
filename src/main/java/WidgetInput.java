final class WidgetInput {
	static boolean chatRedrawNeeded;

	/**
	 * Adds the menu entries and hover state of the interface shown in one screen area, for the
	 * mouse at mouseX, mouseY inside the area's box.
	 */
	static final void processHover(int top, byte dummy, int mouseX, int right, int mouseY, int bottom, int interfaceId, int left, int area) {
		try {
			if (!SceneLoader.loadGroupFiles(interfaceId, -1))
				return;
			GameSessionState.processWidgets((byte) 90, 0, mouseY, -1, right, mouseX, left, SequenceTable.cache[interfaceId], bottom,
					area, 0, top);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WidgetInput.processHover(" + top + ',' + dummy + ',' + mouseX + ',' + right + ','
					+ mouseY + ',' + bottom + ',' + interfaceId + ',' + left + ',' + area + ')');
		}
	}
}
