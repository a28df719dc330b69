final class ActionHandler {
	static int spareIndex;
	static final int LOGOUT_BUTTON = 910;
	// The first of the appearance screen's two body-type buttons, the name screen's field and its
	// moderator's mute toggle (LruCache.updateContent shows them).
	static final int BODY_BUTTON = 324;
	static final int NAME_FIELD = 600;
	static final int MUTE_TOGGLE = 620;
	// Titles of the name dialogs by dialog mode (HuffmanCodec.handleKeyInput submits them).
	static Text[] dialogTitles = { null, ItemType.createText((byte) -66, "Enter name of friend to add to list"),
			ItemType.createText((byte) -66, "Enter name of friend to delete from list"), null,
			ItemType.createText((byte) -66, "Enter name of player to add to list"), SequenceType.labelB };

	/**
	 * Runs the client-side command of a component with a content type; true means the click was
	 * handled and no menu entry is added for it. The rows of the friend and ignore lists get
	 * their options from SequenceType.addEntityOptions; content types 901, 902, 904 and 905
	 * are the buttons of the lists: their entry (action 61) opens the chat box's name dialog of
	 * mode content type - 900. The logout button (LOGOUT_BUTTON, a number of our own) gets the
	 * entry of action 62, which logs out on the next tick.
	 */
	static final boolean queueAction(InterfaceComponent component, int check) {
		try {
			// The appearance screen's body-type buttons are plain buttons (clickContent).
			if (component.contentType == BODY_BUTTON || component.contentType == BODY_BUTTON + 1)
				return false;
			// The rows of the friend and ignore lists that show a name get their Remove and
			// Message options; an empty row has none.
			if (component.contentType <= 900) {
				if (component.text == null || component.text.length((byte) -92) == 0)
					return true;
				if (SequenceType.addEntityOptions(component, check))
					return true;
			}
			if (component.contentType == LOGOUT_BUTTON) {
				SceneLoader.addEntry(Npc.emptyText, false, 62, component.tooltip, 0, component.id, 0);
				return true;
			}
			int mode = component.contentType - 900;
			if (mode < 1 || mode >= dialogTitles.length || dialogTitles[mode] == null)
				return false;
			SceneLoader.addEntry(Npc.emptyText, false, 61, component.tooltip, mode, component.id, 0);
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ActionHandler.queueAction(" + (component != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	/**
	 * The client's part of a click on a button with a content type (action 57): 324 chooses the
	 * body type of the design appearance that leaves the screen's workspace untoggled, 325 the one
	 * that toggles it (female); the mute toggle turns on or off.
	 */
	static final void clickContent(InterfaceComponent component, int check) {
		try {
			if (component.contentType == BODY_BUTTON || component.contentType == BODY_BUTTON + 1) {
				NodeRing.scratch.toggled = component.contentType == BODY_BUTTON + 1;
				Appearance.local.update(NodeRing.scratch.toggled, null, -1, -69, Appearance.local.colors);
			}
			if (component.contentType == MUTE_TOGGLE)
				ToggleState.active = !ToggleState.active;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ActionHandler.clickContent(" + (component != null ? "{...}" : "null") + ',' + check + ')');
		}
	}
}
