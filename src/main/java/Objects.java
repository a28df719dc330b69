/**
 * Holds only static fields, with no methods: eight int counters, an int named selected, and five
 * Text values, all starting at zero or null.
 */
final class Objects {
	static int counter45;
	static int counter137;
	static int counter192;
	static int counter264;
	static int counter414;
	static int counter667;
	static int counter807;
	static int counter824;
	static int selected;
	static Text text169;
	static Text text172;
	static Text text264;
	static Text text323;
	static Text text333;
}
