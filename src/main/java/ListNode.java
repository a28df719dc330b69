final class ListNode {
	static Sprite leftImage;

	/**
	 * The frames of one file as sprites of the file's full size, each frame at its offset and
	 * transparent (0) around and inside it; null while the file is not loaded.
	 */
	static Sprite[] loadSprites(int group, int check, int file, ArchiveStore archive) {
		try {
			if (!ResourceLoader.loadImages(group, file, -123, archive))
				return null;
			Sprite[] sprites = new Sprite[SpriteHeader.count];
			for (int i = 0; i < SpriteHeader.count; i++) {
				Sprite sprite = sprites[i] = new Sprite(CacheableNode.maxWidth, ArchiveStore.spareCount);
				int width = SpriteSizes.widths[i];
				byte[] frame = SpritePixels.pixels[i];
				for (int j = 0; j < frame.length; j++) {
					int index = frame[j] & 255;
					if (index != 0)
						sprite.pixels[SpriteOffsets.offsetsX[i] + j % width
								+ (ActionInfo.offsetsY[i] + j / width) * sprite.width] = SpritePalette.palette[index];
				}
			}
			ImageCache.clear();
			return sprites;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ListNode.loadSprites(" + group + ',' + check + ',' + file + ',' + (archive != null ? "{...}" : "null") + ')');
		}
	}

	static Text getActionLabel(byte check, InterfaceComponent component) {
		Text verb = TargetText.forWidget(check, component);
		return verb != null ? verb : component.targetVerb;
	}
}
