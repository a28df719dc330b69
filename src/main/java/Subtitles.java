final class Subtitles {
	static Hash footer22;
}
