final class TitleEffects {
	/**
	 * Redraws the title's side columns (left of and right of the login box) from the background,
	 * under the music toggle and the world button that are drawn next.
	 */
	static final void render(int dummy) {
		try {
			Sprite left = ListNode.leftImage;
			Sprite right = ArchiveStore.rightImage;
			if (left == null)
				return;
			RasterCanvas.setClip(0, 0, 202, 503);
			left.draw(0, 0);
			RasterCanvas.setClip(563, 0, 765, 503);
			right.draw(382, 0);
			RasterCanvas.resetClip();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TitleEffects.render(" + dummy + ')');
		}
	}
}
