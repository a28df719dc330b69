/**
 * A static holder of seven int counters and three Text fields, which are zero and null until
 * assigned.
 */
final class Skills {
	static int counter79;
	static int counter234;
	static int counter323;
	static int counter368;
	static int counter634;
	static int counter647;
	static int counter812;
	static Text text145;
	static Text text248;
	static Text text354;
}
