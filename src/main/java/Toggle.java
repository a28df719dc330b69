/**
 * A single static counter, action46Count, which starts at zero.
 */
final class Toggle {
	static int action46Count;
}
