/**
 * Ten shared int counters and three Text slots, starting at zero or null; no code here changes
 * them.
 */
final class CameraShake {
	static int counter84;
	static int counter106;
	static int counter223;
	static int counter260;
	static int counter365;
	static int counter409;
	static int counter413;
	static int counter884;
	static int counter919;
	static int counter939;
	static Text text97;
	static Text text162;
	static Text text328;
}
