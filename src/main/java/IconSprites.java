/**
 * Holds a static table of 1000 sprite slots, all null at first.
 */
final class IconSprites {
	static Sprite[] sprites = new Sprite[1000];
}
