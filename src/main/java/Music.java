final class Music {
	static int counter577;
	static int counter687;
	static int counter810;
	static int counter854;
	static Text text244;
	static Text text311;
	static Text text391;

	/**
	 * On entering the game: the music held since the title screen reloaded starts its song again.
	 */
	static final void resume(int check) {
		if (MidiPlayer.paused) {
			MidiPlayer.paused = false;
			if (ArchiveStore.unusedIndex != -1 && MusicSettings.volume != 0) {
				VarbitType.play(0, true, check, ArchiveStore.unusedIndex, MusicSettings.volume, ResourceLoader.musicArchive);
			}
		}
	}
}
