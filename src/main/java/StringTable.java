/**
 * Holds fourteen static int counters and one Text field, each starting at zero or null when the
 * class loads.
 */
final class StringTable {
	static int counter13;
	static int counter15;
	static int counter126;
	static int counter190;
	static int counter195;
	static int counter318;
	static int counter393;
	static int counter469;
	static int counter473;
	static int counter690;
	static int counter707;
	static int counter746;
	static int counter780;
	static int counter914;
	static Text text291;
}
