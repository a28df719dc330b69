/**
 * Holds three counters, a count and three Text values, all starting at zero or null.
 */
final class EffectState {

	static int counter228;
	static int counter825;
	static int counter844;
	static int count;
	static Text text88;
	static Text text187;
	static Text text256;
}
