/**
 * A single static counter, which is zero at class load.
 */
final class UseStats {
	static int counter;
}
