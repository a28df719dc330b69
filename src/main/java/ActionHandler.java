final class ActionHandler {
	static int spareIndex;
	static final int LOGOUT_BUTTON = 910;
	// Titles of the name dialogs by dialog mode (HuffmanCodec.handleKeyInput submits them).
	static Hash[] dialogTitles = { null, ModelData.createText((byte) -66, "Enter name of friend to add to list"),
			ModelData.createText((byte) -66, "Enter name of friend to delete from list"), null,
			ModelData.createText((byte) -66, "Enter name of player to add to list"), OverlayDefinition.labelB };

	/**
	 * Runs the client-side command of a component with a content type; true means the click was
	 * handled and no menu entry is added for it. The rows of the friend and ignore lists get
	 * their options from OverlayDefinition.addEntityOptions; content types 901, 902, 904 and 905
	 * are the buttons of the lists: their entry (action 61) opens the chat box's name dialog of
	 * mode content type - 900. The logout button (LOGOUT_BUTTON, a number of our own) gets the
	 * entry of action 62, which logs out on the next tick.
	 */
	static final boolean queueAction(MenuEntry component, int check) {
		try {
			// The rows of the friend and ignore lists that show a name get their Remove and
			// Message options; an empty row has none.
			if (component.contentType <= 900) {
				if (component.text == null || component.text.length((byte) -92) == 0)
					return true;
				if (OverlayDefinition.addEntityOptions(component, check))
					return true;
			}
			if (component.contentType == LOGOUT_BUTTON) {
				SceneLoader.addEntry(GameInterface.emptyText, false, 62, component.tooltip, 0, component.id, 0);
				return true;
			}
			int mode = component.contentType - 900;
			if (mode < 1 || mode >= dialogTitles.length || dialogTitles[mode] == null)
				return false;
			SceneLoader.addEntry(GameInterface.emptyText, false, 61, component.tooltip, mode, component.id, 0);
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ActionHandler.queueAction(" + (component != null ? "{...}" : "null") + ',' + check + ')');
		}
	}
}
