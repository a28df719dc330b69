/**
 * Holds a single static int action45Count, zero until some code changes it.
 */
final class Tally {
	static int action45Count;
}
