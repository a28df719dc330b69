final class AnimationTicker {
	/**
	 * Advances the spot animations played on tiles (SceneQueues.graphicsQueue) by one tick, each
	 * from the cycle it starts at (FrameAnimation.endTime), and drops those that have finished.
	 */
	static final void advance(int check) {
		try {
			for (FrameAnimation animation = (FrameAnimation) SceneQueues.graphicsQueue.first((byte) -79); animation != null;
					animation = (FrameAnimation) SceneQueues.graphicsQueue.next(-98)) {
				if (Clock.cycle < animation.endTime)
					continue;
				animation.advance(-1, 1);
				if (animation.finished) {
					animation.unlink((byte) -35);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "AnimationTicker.advance(" + check + ')');
		}
	}
}
