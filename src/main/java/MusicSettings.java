final class MusicSettings {
	static int volume;
}
