/**
 * Holds one static ArchiveStore reference, which stays null until some code assigns it.
 */
final class SelectedArchive {
	static ArchiveStore archive;
}
