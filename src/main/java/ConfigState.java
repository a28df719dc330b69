final class ConfigState {

	static Text heading11 = ItemType.createText((byte) -66, "Please recover your account on the home page.");
	/** The setting (varp) values: read whole by interface conditions and scripts, bitwise through the varbit definitions. */
	static int[] values = new int[2000];
}
