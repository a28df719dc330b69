final class GameStores {

	/** The interface archive. */
	static ArchiveStore interfaces;
}
