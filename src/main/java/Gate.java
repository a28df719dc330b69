final class Gate {

	static Object current;
	static boolean open;
	static int action37Count;
}
