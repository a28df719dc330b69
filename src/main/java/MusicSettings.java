final class MusicSettings {
	// The music volume of the game (255 full, 0 off), as the title song plays at.
	static int volume = 255;
}
