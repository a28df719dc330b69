final class SoundSystem {
	static AudioPump pump;

	/**
	 * Opens sound output on the component at 22050 Hz, fed by the pump thread: slot 0
	 * (Text.musicChannel) plays the music player, slot 1 (SoundChannels.soundChannel) the sound
	 * effects that AudioOutput.mixer mixes.
	 */
	static void open(java.awt.Component component, boolean stereo, MidiPlayer player) {
		try {
			ClientStrings.setOutputFormat(stereo, 22050, true, 0);
			AudioSettings.pumpPriority = Thread.NORM_PRIORITY;
			TaskRunner runner = new TaskRunner();
			Text.musicChannel = SceneLoader.createDevice(component, 2048, (byte) 32, runner, 0);
			Text.musicChannel.source = player;
			AudioOutput.mixer = new SoundMixer();
			SoundChannels.soundChannel = SceneLoader.createDevice(component, 2048, (byte) 32, runner, 1);
			SoundChannels.soundChannel.source = AudioOutput.mixer;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SoundSystem.open(" + (component != null ? "{...}" : "null") + ',' + stereo + ','
					+ (player != null ? "{...}" : "null") + ')');
		}
	}
}
