final class MenuState {
	static int entryCount;
	// The NPC option that a higher level puts below Walk here (SceneRenderer.addLocation).
	static Text hiddenOption = ItemType.createText((byte) -66, "Attack");
	static int counter37;
	static int counter98;
	static int counter592;
	static int counter681;
	static int counter845;
	static int counter902;
	static int overlayInterface = -1;
	static Text text81;
	static Text text358;
	static Text text430;
	static int turnAcceleration;
	static int lastMouseY;

	/**
	 * Closes the open menu once the mouse has moved more than 10 pixels away from it.
	 */
	static final void updateMenu(int check) {
		try {
			if (ResourceLoader.activeState == 0)
				return;
			int mouseX = SceneObjectLoader.mouseX;
			int mouseY = EnumType.mouseY;
			if (mouseX < MenuBox.x - 10 || mouseX > MenuBox.x + MenuBox.width + 10 || mouseY < MenuBox.y - 10
					|| mouseY > MenuBox.y + MenuBox.height + 10)
				ResourceLoader.activeState = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MenuState.updateMenu(" + check + ')');
		}
	}
}
