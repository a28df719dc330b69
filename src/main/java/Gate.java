final class Gate {

	static Object current;
	static int action37Count;
}
