final class ButtonFactory {
	/**
	 * The surface of a title-screen button with its label.
	 */
	static final IndexedImage create(Text text, Font font, Text label, int check) {
		try {
			// label names the sprite group, text the file inside it; null while not loaded.
			ArchiveStore archive = TitleArchives.spriteArchive;
			int group = archive.getIdOf(label, (byte) -72);
			IndexedImage[] images = ClientStatics.loadIndexedImages(archive.getFileIndex(0, group, text), 24, archive, group);
			return images == null ? null : images[0];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ButtonFactory.create(" + (text != null ? "{...}" : "null") + ',' + (font != null ? "{...}" : "null") + ',' + (label != null ? "{...}" : "null") + ',' + check + ')');
		}
	}
}
