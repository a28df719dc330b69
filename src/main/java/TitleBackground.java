final class TitleBackground {
	/**
	 * Draws the title background (its two halves) and the logo over the whole screen.
	 */
	static final void reset(byte dummy) {
		try {
			if (ListNode.leftImage == null)
				return;
			ListNode.leftImage.draw(0, 0);
			ArchiveStore.rightImage.draw(382, 0);
			MapRegionLoader.logoImage.draw(382 - MapRegionLoader.logoImage.width / 2, 18);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "TitleBackground.reset(" + dummy + ')');
		}
	}
}
