/**
 * Holds a single static counter integer, zero until something assigns it.
 */
final class WearStats {
	static int counter;
}
