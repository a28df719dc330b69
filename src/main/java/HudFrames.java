/**
 * Holds two static sprite arrays, each null until something assigns it.
 */
final class HudFrames {
	static Sprite[] frameSprites;
	static Sprite[] hudSprites;
}
