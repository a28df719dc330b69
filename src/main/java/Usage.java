/**
 * A single static counter, action34Count, which starts at zero.
 */
final class Usage {
	static int action34Count;
}
