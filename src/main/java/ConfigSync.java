final class ConfigSync {

	/**
	 * Copies a setting the player changed into the varp tables that scripts and conditions read,
	 * and redraws the interfaces that show it.
	 */
	static final void apply(int check, int setting) {
		VarpValues.values[setting] = Archives.settings[setting];
		ConfigState.values[setting] = Archives.settings[setting];
		TabState.redrawSidebar = true;
		ChatState.redrawChatbox = true;
	}
}
