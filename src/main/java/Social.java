/**
 * Holds the overhead icon sprites that Settings.resetState loads from the sprite archive in its
 * step 5.
 */
final class Social {
	static Sprite[] overheadIcons;
}
