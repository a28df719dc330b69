final class ConfigState {

	static Hash heading11;
	/** The setting values, read bitwise through the varbit definitions. */
	static int[] values = new int[2000];
}
