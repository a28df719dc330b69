final class SoundToggle {
	/** The title screen's music toggle; music is on at start. */
	static boolean enabled = true;
}
