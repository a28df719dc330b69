/**
 * Holds targetIndex, -1 at start, plus seven int counters and two Text fields.
 */
final class Targets {
	static int targetIndex = -1;
	static int counter6;
	static int counter133;
	static int counter506;
	static int counter579;
	static int counter703;
	static int counter799;
	static int counter916;
	static Text text6;
	static Text text398;
}
