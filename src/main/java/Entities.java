/**
 * Holds seven counters, a count and one Text value, all starting at zero or null.
 */
final class Entities {

	static int counter49;
	static int counter182;
	static int counter332;
	static int counter376;
	static int counter494;
	static int counter543;
	static int counter922;
	static int count;
	static Text text327;
}
