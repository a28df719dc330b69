final class TitleMusic {
	/** A title music track waiting to be played; 0 for none. */
	static int pendingTrack;
}
