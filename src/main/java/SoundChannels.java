/**
 * Keeps the sound effect output device that SoundSystem.open creates; unload drops the reference.
 */
final class SoundChannels {
	static AudioDevice soundChannel;

	static void unload(byte check) {
		try {
			soundChannel = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SoundChannels.unload(" + check + ')');
		}
	}
}
