/**
 * Holds six int counters and two Text values, all starting at zero or null.
 */
final class DynamicRegion {

	static int counter336;
	static int counter361;
	static int counter385;
	static int counter421;
	static int counter790;
	static int counter904;
	static Text text50;
	static Text text347;
}
