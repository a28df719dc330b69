final class FrameCounter {

	/** The number of script call frames on FrameStore.frames. */
	static int depth;
}
