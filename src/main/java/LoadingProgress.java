/**
 * Static holder of a background Sprite and a title Text, both null until assigned.
 */
final class LoadingProgress {
	static Sprite background;
	static Text title;
}
