final class SoundToggle {
	static boolean enabled;
}
