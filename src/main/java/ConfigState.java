final class ConfigState {

	static Hash heading11;
	/** The setting (varp) values: read whole by interface conditions and scripts, bitwise through the varbit definitions. */
	static int[] values = new int[2000];
}
