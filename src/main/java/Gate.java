final class Gate {

	static Object current;
	static int action37Count;

	/** -1 when nothing is selected. */
	static int selection = -1;
	static boolean active;
}
