final class EventBuffer {

	/** The characters of the 128-slot typed ring. */
	static int[] characters = new int[128];
}
