final class ArrayStore {
	/** The size a script gave each of the arrays in ClientScript.arrays. */
	static int[] arraySizes = new int[5];
}
