final class TextState {
	/** The largest number of remaining map files seen while loading, for the progress bar. */
	static int maxRemaining;
}
