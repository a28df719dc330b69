final class Buffers {
	/** The id of the main screen buffer. */
	static int mainBuffer;
}
