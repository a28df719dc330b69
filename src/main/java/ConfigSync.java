final class ConfigSync {

	/**
	 * Copies a setting the player changed in ConfigState.values into the second varp table, as the
	 * varp packet sets both, and redraws the interfaces that show it.
	 */
	static final void apply(int check, int setting) {
		VarpValues.values[setting] = ConfigState.values[setting];
		TabState.redrawSidebar = true;
		ChatState.redrawChatbox = true;
	}
}
