final class GameEvents {

	/**
	 * Queues the sound effect, heard everywhere, to play loops times after delay ticks.
	 */
	static final void playSound(int id, int loops, int delay, int check) {
		if (VertexNormal.effectVolume != 0 && loops != 0 && Store.soundCount < 50) {
			FrameAnimation.scratchBuffer[Store.soundCount] = id;
			SoundQueue.loopCounts[Store.soundCount] = loops;
			BitReverser.soundDelays[Store.soundCount] = delay;
			CacheReset.slotTable[Store.soundCount] = null;
			EnumType.buffer[Store.soundCount] = 0;
			Store.soundCount++;
		}
	}
}
