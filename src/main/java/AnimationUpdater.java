final class AnimationUpdater {
	/**
	 * Advances an actor's movement animation, spot animation and current animation by one tick.
	 * A frame stays up for its duration in ticks; the current animation goes back by its loop
	 * offset at the end and stops after its most loops, and a delayed one waits first; each of its
	 * frames that comes up queues the frame's sound.
	 */
	static final void update(Mob mob, byte check) {
		try {
			if (mob.movementAnim != -1) {
				SequenceType movement = WidgetLookup.get(-24669, mob.movementAnim);
				if (movement.frameIds == null) {
					mob.movementAnim = -1;
				} else {
					mob.movementFrameCycle++;
					if (mob.movementFrame < movement.frameIds.length && mob.movementFrameCycle > frameLength(movement, mob.movementFrame)) {
						mob.movementFrameCycle = 1;
						mob.movementFrame++;
					}
					if (mob.movementFrame >= movement.frameIds.length) {
						mob.movementFrameCycle = 0;
						mob.movementFrame = 0;
					}
				}
			}
			if (mob.graphicId != -1 && Clock.cycle >= mob.graphicStartCycle) {
				if (mob.graphicFrame < 0) {
					mob.graphicFrame = 0;
				}
				int sequenceId = GraphicLoader.get(mob.graphicId, -1).animationId;
				if (sequenceId == -1) {
					mob.graphicId = -1;
				} else {
					SequenceType graphic = WidgetLookup.get(-24669, sequenceId);
					if (graphic.frameIds == null) {
						mob.graphicId = -1;
					} else {
						mob.graphicFrameCycle++;
						if (mob.graphicFrame < graphic.frameIds.length && mob.graphicFrameCycle > frameLength(graphic, mob.graphicFrame)) {
							mob.graphicFrameCycle = 1;
							mob.graphicFrame++;
						}
						if (mob.graphicFrame >= graphic.frameIds.length) {
							mob.graphicId = -1;
						}
					}
				}
			}
			if (mob.animationId != -1 && mob.animationDelay == 0) {
				SequenceType animation = WidgetLookup.get(-24669, mob.animationId);
				if (animation.frameIds == null) {
					mob.animationId = -1;
				} else {
					mob.animationFrameCycle++;
					if (mob.animationFrame < animation.frameIds.length && mob.animationFrameCycle > frameLength(animation, mob.animationFrame)) {
						mob.animationFrameCycle = 1;
						mob.animationFrame++;
					}
					if (mob.animationFrame >= animation.frameIds.length) {
						// shape is the loop offset, -1 for a sequence that does not loop back.
						mob.animationFrame -= animation.shape == -1 ? animation.frameIds.length : animation.shape;
						mob.animationLoops++;
						if (mob.animationLoops >= animation.maxLoops) {
							mob.animationId = -1;
						}
						if (mob.animationFrame < 0 || mob.animationFrame >= animation.frameIds.length) {
							mob.animationId = -1;
						}
					}
					// A frame that has just come up plays its sound, if it has one, at the actor.
					if (mob.animationId != -1 && mob.animationFrameCycle == 1)
						MapRegionLoader.addTileEntry(mob.fineX, animation, (byte) -50, mob.fineY, mob.animationFrame);
				}
			}
			if (mob.animationDelay > 0) {
				mob.animationDelay--;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "AnimationUpdater.update(" + (mob != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	/**
	 * The ticks a frame stays up (the durations of opcode 1), at least 1.
	 */
	static final int frameLength(SequenceType sequence, int frame) {
		if (sequence.frameLengths == null || frame >= sequence.frameLengths.length) {
			return 1;
		}
		return Math.max(1, sequence.frameLengths[frame]);
	}
}
