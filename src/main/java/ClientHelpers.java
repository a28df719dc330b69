final class ClientHelpers {
	/**
	 * Switches to the song (the group of the music archive), or fades the music out for -1. It
	 * becomes the song that plays again after a jingle.
	 */
	static final void playMusic(int songId, int check) {
		try {
			if (songId == -1) {
				PacketBuffer.configure(0, false, null, 0, -1, 60, 4);
			} else if (songId != ArchiveStore.unusedIndex && MusicSettings.volume != 0 && !MusicPlayer.restartPending) {
				VarbitType.play(4, true, check, songId, MusicSettings.volume, ResourceLoader.musicArchive);
			}
			ArchiveStore.unusedIndex = songId;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ClientHelpers.playMusic(" + songId + ',' + check + ')');
		}
	}

	/**
	 * The settings flags of a component (and its slot), as the server set them.
	 */
	static final int getSettings(InterfaceComponent component, int check) {
		return WidgetFlags.getFlags(component, check);
	}
}
