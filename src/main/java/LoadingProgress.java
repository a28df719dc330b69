final class LoadingProgress {
	static Sprite background;
	static Hash title;
}
