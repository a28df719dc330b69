final class JinglePlayer {
	/**
	 * Plays the jingle (group id of the jingle archive) once, the song fading out by delay each
	 * tick; the song starts again once the jingle ends.
	 */
	static void play(int id, int check, int delay) {
		try {
			if (id != -1 && MusicSettings.volume != 0) {
				VarbitType.play(delay, false, check, id, MusicSettings.volume, Archives.archiveRef);
				MusicPlayer.restartPending = true;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "JinglePlayer.play(" + id + ',' + check + ',' + delay + ')');
		}
	}
}
