/**
 * A single static counter, action22Count, which starts at zero.
 */
final class Totals {
	static int action22Count;
}
