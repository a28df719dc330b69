/**
 * Start-up settings (mode, members flag, disk store) and the region base.
 */
final class Config {

	static int modeWhere;
	static boolean membersWorld;
	static DataStore store;
	static ArchiveStore soundArchive;
	// The game message of menu action 8 (a name taken from a chat line) while an interface is open.
	static Text errorText = ItemType.createText((byte) -66, "Please close the interface you have open first.");
	static Text menuTitle;
	static int action54Count;

	/**
	 * True while a song plays or a request for one is pending.
	 */
	static final boolean isPlaying(int check) {
		return SongRequest.state != 0 || Skeleton.midiPlayer != null && Skeleton.midiPlayer.isPlaying(true);
	}

	/**
	 * How much of the group of the archive has come from the update server, in percent, while it
	 * is the response being received; 0 otherwise.
	 */
	static final int getPercent(int archive, int group, byte check) {
		try {
			Js5Request current = Js5Response.current;
			if (current == null || current.key != ((long) archive << 16) + group || ResponseData.cache == null)
				return 0;
			int total = ResponseData.cache.buffer.length - current.extraBytes;
			return total <= 0 ? 0 : ResponseData.cache.position * 100 / total;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Config.getPercent(" + archive + ',' + group + ',' + check + ')');
		}
	}

	static final void unload(byte check) {
		store = null;
		soundArchive = null;
		Net.out = null;
		errorText = null;
		menuTitle = null;
	}
}
