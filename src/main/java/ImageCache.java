/**
 * Releases the frames ClientStrings.decodeFrames left in its statics once they are taken.
 */
final class ImageCache {
	static void clear() {
		SpriteSizes.widths = null;
		SpriteOffsets.offsetsX = null;
		ActionInfo.offsetsY = null;
		CacheReset.scratchBuffer = null;
		SpritePixels.pixels = null;
		SpritePalette.palette = null;
	}
}
