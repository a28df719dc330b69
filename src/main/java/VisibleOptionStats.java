/**
 * Holds a single static bulkCount integer, zero until something assigns it.
 */
final class VisibleOptionStats {
	static int bulkCount;
}
