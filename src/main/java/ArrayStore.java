final class ArrayStore {
	/** The size a script gave each of the arrays in Component2.arrays. */
	static int[] arraySizes = new int[5];
}
