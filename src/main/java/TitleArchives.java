/**
 * A static slot for the title screen's sprite archive store.
 */
final class TitleArchives {
	static ArchiveStore spriteArchive;
}
