/**
 * Holds a primary ArchiveStore reference, null until some code assigns it.
 */
final class TableHolder {
	static ArchiveStore primary;
}
