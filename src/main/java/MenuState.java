final class MenuState {
	static int lastState;
	static int cachedIndex = -1;
	static boolean spellSelected;
	static Hash hiddenOption;
	static int counter37;
	static int counter98;
	static int counter592;
	static int counter681;
	static int counter845;
	static int counter902;
	static int optionCount;
	static int overlayInterface = -1;
	static Hash text81;
	static Hash text358;
	static Hash text430;
	static int turnAcceleration;
	static int lastMouseY;

	static final void updateMenu(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
