final class SoundSystem {
	static AudioPump pump;
}
