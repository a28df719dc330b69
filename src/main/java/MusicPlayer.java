/**
 * Plays the song requests that PacketBuffer.configure stores (SongRequest.state 1): the song
 * playing fades out by SongFade.value each tick, then the requested one (SelectedGroup.id,
 * SelectedFile.id of SelectedArchive.archive) loads with its patches and starts at
 * SongVolume.level, looping when SongLoop.enabled. A request with no archive only stops.
 */
final class MusicPlayer {
	static boolean restartPending;
	private static MusicSequence sequence;
	private static SampleLoader sampleLoader;
	private static int titleTrack;
	private static boolean titleLoop;
	private static boolean toggleOn = true;

	/**
	 * Starts the title song, group track of the music archive, while the music toggle is on;
	 * flag loops it.
	 */
	static final void play(int track, boolean flag) {
		titleTrack = track;
		titleLoop = flag;
		if (SoundToggle.enabled) {
			VarbitType.play(0, flag, -108, track, 255, ResourceLoader.musicArchive);
		}
	}

	/**
	 * Moves the pending request on by one step; the client runs it every tick.
	 */
	static final void tick() {
		try {
			// The title screen's music toggle fades the music out, or starts the title song again.
			if (GameState.state < 30 && SoundToggle.enabled != toggleOn) {
				toggleOn = SoundToggle.enabled;
				if (!toggleOn) {
					PacketBuffer.configure(0, false, null, 0, -1, 60, 8);
				} else if (titleTrack > 0) {
					play(titleTrack, titleLoop);
				}
			}
			MidiPlayer player = Skeleton.midiPlayer;
			if (player == null || SongRequest.state == 0) {
				return;
			}
			if (SongRequest.state == 1) {
				int volume = player.getVolume((byte) -41);
				if (player.isPlaying(true) && SongFade.value > 0 && volume > 0) {
					player.setMasterVolume((byte) -36, Math.max(0, volume - SongFade.value));
					return;
				}
				player.stopAll(120);
				SongRequest.state = SelectedArchive.archive == null ? 0 : 2;
				return;
			}
			if (SongRequest.state == 2) {
				sequence = MusicSequence.fromArchive(SelectedArchive.archive, SelectedGroup.id, SelectedFile.id);
				if (sequence == null) {
					return;
				}
				SongRequest.state = 3;
			}
			if (sampleLoader == null) {
				sampleLoader = new SampleLoader(ClientStrings.synthArchive, NodeQueue.archive);
			}
			if (player.loadSequence(0, (byte) 108, sampleLoader, sequence, StateHolder.archive)) {
				player.setMasterVolume((byte) -36, SongVolume.level);
				player.startPlayback((byte) -104, sequence, SongLoop.enabled);
				sequence = null;
				SongRequest.state = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MusicPlayer.tick()");
		}
	}
}
