/**
 * A static holder of twelve int counters and three Text fields; they stay zero and null until
 * something assigns them.
 */
final class Shortcuts {
	static int counter40;
	static int counter41;
	static int counter53;
	static int counter302;
	static int counter373;
	static int counter561;
	static int counter587;
	static int counter653;
	static int counter695;
	static int counter719;
	static int counter736;
	static int counter840;
	static Text text149;
	static Text text204;
	static Text text422;
}
