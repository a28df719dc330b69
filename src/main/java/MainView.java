final class MainView {
	static int mainInterfaceId = -1;

	/**
	 * Opens interface id as the main interface, -1 closes it. Keys go to the name field (content
	 * type 600) of the interface open, whose component id is then both InputFocus.focusedId and
	 * Interfaces.lastSelected (-1 with none); the appearance screen (a body-type button, 324 or
	 * 325) gets a new workspace whose toggle is the design appearance's body type, the design
	 * appearance starting as the player's own look.
	 */
	static final void open(int id, byte check) {
		try {
			// The interface closed is decoded again when next opened, without its scripts' changes.
			if (id != mainInterfaceId)
				InterfaceManager.close(mainInterfaceId, check);
			mainInterfaceId = id;
			InputFocus.focusedId = Interfaces.lastSelected = -1;
			if (id == -1 || !SceneLoader.loadGroupFiles(id, -1) || SequenceTable.cache[id] == null)
				return;
			// Each model animation of the interface starts again at its first frame.
			MidiPlayer.resetAnimations((byte) 59, id);
			for (InterfaceComponent component : SequenceTable.cache[id]) {
				if (component == null)
					continue;
				if (component.contentType == ActionHandler.NAME_FIELD)
					InputFocus.focusedId = Interfaces.lastSelected = component.id;
				if (component.contentType == ActionHandler.BODY_BUTTON || component.contentType == ActionHandler.BODY_BUTTON + 1) {
					// The design appearance starts as the player's own look.
					Appearance look = Text.localPlayer == null ? null : Text.localPlayer.appearance;
					if (look != null)
						Appearance.local.update(look.female, look.kits.clone(), -1, -69, look.colors.clone());
					NodeRing.scratch = new Workspace();
					NodeRing.scratch.toggled = Appearance.local.female;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MainView.open(" + id + ',' + check + ')');
		}
	}
}
