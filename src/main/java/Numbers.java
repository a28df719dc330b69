final class Numbers {
	static int counter91;
	static int counter236;
	static int counter353;
	static int counter432;
	static int counter518;
	static Text text30;
	static Text text129;

	/**
	 * Sets every skill's level and experience to value, as a new session starts.
	 */
	static final void reset(int check, int value) {
		for (int skill = 0; skill < InterfaceComponent.currentLevels.length; skill++) {
			InterfaceComponent.currentLevels[skill] = value;
			Patch.experience[skill] = value;
		}
	}
}
