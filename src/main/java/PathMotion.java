/**
 * Moves a mob through a forced move: from its start tile at moveStartCycle to its end tile at
 * moveEndCycle, facing the move's direction.
 */
final class PathMotion {
	static final void advance(Mob mob, int check) {
		try {
			int duration = mob.moveEndCycle - mob.moveStartCycle;
			int elapsed = Clock.cycle - mob.moveStartCycle;
			int startX = mob.moveStartX * 128 + mob.size * 64;
			int startY = mob.moveStartY * 128 + mob.size * 64;
			int endX = mob.moveEndX * 128 + mob.size * 64;
			int endY = mob.moveEndY * 128 + mob.size * 64;
			if (duration <= 0) {
				mob.fineX = endX;
				mob.fineY = endY;
			} else {
				mob.fineX = (startX * (duration - elapsed) + endX * elapsed) / duration;
				mob.fineY = (startY * (duration - elapsed) + endY * elapsed) / duration;
			}
			mob.pathStep = 0;
			// Directions 0 to 3 face 1024, 1536, 0 and 512, as in client.updatePlayerPosition.
			if (mob.moveDirection >= 0 && mob.moveDirection <= 3)
				mob.faceAngle = new int[] { 1024, 1536, 0, 512 }[mob.moveDirection];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PathMotion.advance(" + (mob != null ? "{...}" : "null") + ',' + check + ')');
		}
	}
}
