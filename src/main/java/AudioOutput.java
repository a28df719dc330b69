/**
 * The mixer AmbientSounds attaches and detaches its looping streams on.
 */
final class AudioOutput {
	static SoundMixer mixer;
}
