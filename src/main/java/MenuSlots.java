/**
 * A slot value for each menu row, 500 entries, all zero at start.
 */
final class MenuSlots {
	static int[] slots = new int[500];
}
