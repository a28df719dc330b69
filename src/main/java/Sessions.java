/**
 * A static holder of eleven int counters and four Text fields; the counters start at zero and the
 * texts at null.
 */
final class Sessions {
	static int counter130;
	static int counter170;
	static int counter201;
	static int counter218;
	static int counter256;
	static int counter331;
	static int counter428;
	static int counter437;
	static int counter733;
	static int counter781;
	static int counter915;
	static Text text112;
	static Text text125;
	static Text text133;
	static Text text168;
}
