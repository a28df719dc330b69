/**
 * A static slot for a logo sprite, which is null until assigned.
 */
final class TitleImages {
	static Sprite logo;
}
