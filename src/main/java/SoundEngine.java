final class SoundEngine {
	/**
	 * Stops the audio pump; the devices are closed after it.
	 */
	static void shutdown(byte check) {
		AudioPump pump = SoundSystem.pump;
		if (pump != null) {
			pump.stopped = true;
			SoundSystem.pump = null;
		}
	}
}
