/**
 * Holds thirteen int counters and four Text values; none has an initialiser, so each starts at
 * zero or null.
 */
final class Emotes {

	static int counter107;
	static int counter145;
	static int counter276;
	static int counter314;
	static int counter357;
	static int counter384;
	static int counter417;
	static int counter459;
	static int counter482;
	static int counter581;
	static int counter759;
	static int counter803;
	static int counter834;
	static Text text82;
	static Text text258;
	static Text text283;
	static Text text370;
}
