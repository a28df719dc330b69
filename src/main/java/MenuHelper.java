final class MenuHelper {
	/**
	 * Whether a left click should open the menu instead of running the top entry: the top entry
	 * is one of the low-priority entries (codes above 1000, such as Examine and Cancel) that
	 * SceneLoader.sortEntries keeps below the others, so no real option is on top.
	 */
	static final boolean hasOption(int index, int check) {
		try {
			return index >= 0 && index < MenuState.entryCount && MenuActions.codes[index] >= 1000;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MenuHelper.hasOption(" + index + ',' + check + ')');
		}
	}
}
