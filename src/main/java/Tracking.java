/**
 * A single static counter, action51Count, which starts at zero.
 */
final class Tracking {
	static int action51Count;
}
