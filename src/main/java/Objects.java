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
	static Hash text169;
	static Hash text172;
	static Hash text264;
	static Hash text323;
	static Hash text333;
}
