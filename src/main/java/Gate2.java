final class Gate2 {

	/** -1 when nothing is selected. */
	static int selection = -1;
	static boolean active;
}
