/**
 * Turns the per-frame arrays that the decoder leaves in other classes' statics into one
 * IndexedImage per frame, up to SpriteHeader.count. All the images share a single palette, and the
 * source statics are then released through ImageCache.clear.
 */
final class ImageLoader {
	/**
	 * The frames last decoded by ClientStrings.decodeFrames as palette images.
	 */
	static IndexedImage[] takeImages(byte check) {
		try {
			IndexedImage[] images = new IndexedImage[SpriteHeader.count];
			for (int i = 0; i < SpriteHeader.count; i++) {
				IndexedImage image = images[i] = new IndexedImage();
				image.fullWidth = CacheableNode.maxWidth;
				image.fullHeight = ArchiveStore.spareCount;
				image.baseX = SpriteOffsets.offsetsX[i];
				image.baseY = ActionInfo.offsetsY[i];
				image.width = SpriteSizes.widths[i];
				image.height = CacheReset.scratchBuffer[i];
				image.flags = SpritePixels.pixels[i];
				image.palette = SpritePalette.palette;
			}
			// This must come after the loop, because it nulls the arrays read above; a later call
			// with a nonzero count would then throw.
			ImageCache.clear();
			return images;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ImageLoader.takeImages(" + check + ')');
		}
	}
}
